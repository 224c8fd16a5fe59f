package u6;

/**
 * Turns an input into a future result.
 */
public interface b12 {
    u12 d(Object input) throws Exception;
}

package u6;

/**
 * The ads SDK's listener handle.
 */
public interface ListenerHandle {
}

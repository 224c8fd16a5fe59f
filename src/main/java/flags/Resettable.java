package flags;

/**
 * Something that hands out a default value.
 */
public interface Resettable {
    Object getDefaultValue();
}

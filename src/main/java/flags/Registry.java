package flags;

/**
 * A registry of defaults.
 */
public class Registry {
}

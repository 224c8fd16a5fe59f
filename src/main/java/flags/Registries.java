package flags;

/**
 * Holds the registry in use.
 */
public final class Registries {
    public static Registry current = new Registry();

    private Registries() {
    }
}

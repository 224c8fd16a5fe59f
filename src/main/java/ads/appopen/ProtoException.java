package ads.appopen;

/**
 * Thrown when stored bytes are not a valid serialized signal.
 */
public class ProtoException extends Exception {
    public ProtoException(String message) {
        super(message);
    }
}

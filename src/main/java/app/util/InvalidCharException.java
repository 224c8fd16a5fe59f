package app.util;

/**
 * A character that the barcode format does not allow. SHARED_INSTANCE carries no stack trace.
 */
public final class InvalidCharException extends Exception {
    public static final InvalidCharException SHARED_INSTANCE = new InvalidCharException(false);

    public InvalidCharException() {
        super();
    }

    private InvalidCharException(boolean writableStackTrace) {
        super(null, null, false, writableStackTrace);
    }
}

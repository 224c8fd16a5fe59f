package encoder;

/**
 * One Reed-Solomon block of a QR code: its data bytes and their error correction bytes.
 */
public final class DataBlock {
    public final byte[] dataBytes;
    public final byte[] ecBytes;

    public DataBlock(byte[] dataBytes, byte[] ecBytes) {
        this.dataBytes = dataBytes;
        this.ecBytes = ecBytes;
    }
}

/*
 * Holds the message being encoded, the read position pos and the codewords written so far;
 * updateSymbolInfo keeps symbolInfo on a Data Matrix symbol large enough for the current codeword
 * count.
 */
package encoder;

import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/** The Data Matrix encoder's running state (ZXing's package-private EncoderContext). */
public final class EncodingState {
    public final String message;
    public final StringBuilder codewords;
    public int pos;
    public int newEncoding = -1;
    public SymbolInfo symbolInfo;

    public EncodingState(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public char currentChar() {
        return message.charAt(pos);
    }

    public boolean hasMoreCharacters() {
        return pos < message.length();
    }

    public int codewordCount() {
        return codewords.length();
    }

    public int remainingCharacters() {
        return message.length() - pos;
    }

    public void updateSymbolInfo() {
        updateSymbolInfo(codewordCount());
    }

    public void updateSymbolInfo(int len) {
        // The symbol is looked up again only when it is missing or too small, so it never shrinks:
        // with capacity 8, len 5 keeps it and len 9 replaces it.
        if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(len, SymbolShapeHint.FORCE_NONE, null, null, true);
        }
    }
}

package builders;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.QrCodeInternals;

/**
 * Lays out a QR matrix (patterns, type and version info, masked data bits). The level is an int:
 * 1 L, 2 M, 3 Q, 4 H.
 */
public final class MatrixBuilder {
    private MatrixBuilder() {
    }

    public static void buildMatrix(BitArray dataBits, int level, Version version, int maskPattern, ByteMatrix matrix)
            throws WriterException {
        QrCodeInternals.buildMatrix(dataBits, ErrorCorrectionLevel.values()[level - 1], version, maskPattern, matrix);
    }
}

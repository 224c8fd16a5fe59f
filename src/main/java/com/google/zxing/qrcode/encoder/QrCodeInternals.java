package com.google.zxing.qrcode.encoder;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * The app's own bridge to ZXing's package-private QR encoder steps (same package, so they are
 * reachable): used by encoder.Encoder and builders.MatrixBuilder.
 */
public final class QrCodeInternals {
    private QrCodeInternals() {
    }

    public static int getAlphanumericCode(int code) {
        return Encoder.getAlphanumericCode(code);
    }

    public static boolean willFit(int numInputBits, Version version, ErrorCorrectionLevel ecLevel) {
        return Encoder.willFit(numInputBits, version, ecLevel);
    }

    public static void buildMatrix(BitArray dataBits, ErrorCorrectionLevel ecLevel, Version version, int maskPattern,
                                   ByteMatrix matrix) throws WriterException {
        MatrixUtil.buildMatrix(dataBits, ecLevel, version, maskPattern, matrix);
    }
}

package encoder;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.QrCodeInternals;

/**
 * QR encoder steps for AppHelper.encodeQrCode. The level is an int: 1 L, 2 M, 3 Q, 4 H.
 */
public final class Encoder {
    private Encoder() {
    }

    // The alphanumeric-mode code of a character, or -1 if it has none
    public static int getAlphanumericCode(int code) {
        return QrCodeInternals.getAlphanumericCode(code);
    }

    public static boolean willFit(int numInputBits, Version version, int level) {
        return QrCodeInternals.willFit(numInputBits, version, ErrorCorrectionLevel.values()[level - 1]);
    }

    // The smallest version whose data capacity holds the bits
    public static Version recommendVersion(int numInputBits, int level) throws WriterException {
        for (int versionNum = 1; versionNum <= 40; versionNum++) {
            Version version = Version.getVersionForNumber(versionNum);
            if (willFit(numInputBits, version, level)) {
                return version;
            }
        }
        throw new WriterException("Data too big");
    }
}

/*
 * Checks that AppHelper.encodeQrCode gives a BitMatrix equal to ZXing's QRCodeWriter output for
 * the same text, format, size and hints. Equality compares the full matrix, so any difference in
 * mode choice, masking or quiet zone fails the case.
 */
package internals;

import static org.junit.Assert.assertEquals;

import app.helper.AppHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class QrEncoderTest {
    @Test
    public void helloMatchesZxingQrCodeWriter() throws Exception {
        // The four-argument QRCodeWriter overload uses no hints, so the app's call passes null
        // hints for the same defaults at 200 by 200.
        BitMatrix expected = new QRCodeWriter().encode("HELLO", BarcodeFormat.QR_CODE, 200, 200);
        BitMatrix actual = AppHelper.INSTANCE.encodeQrCode("HELLO", BarcodeFormat.QR_CODE, 200, 200, null);
        assertEquals(expected, actual);
    }

    // Numeric, byte with ECI, Kanji, a fixed version and level H each take their own branch
    @Test
    public void otherModesAndHintsMatchZxing() throws Exception {
        Map<EncodeHintType, Object> utf8 = new HashMap<>();
        utf8.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is given as a string and margin 1 as a hint, so the string form of the level and
        // the margin handling are compared too.
        utf8.put(EncodeHintType.ERROR_CORRECTION, "H");
        utf8.put(EncodeHintType.MARGIN, 1);
        Map<EncodeHintType, Object> sjis = new HashMap<>();
        sjis.put(EncodeHintType.CHARACTER_SET, "Shift_JIS");
        Map<EncodeHintType, Object> version = new HashMap<>();
        version.put(EncodeHintType.QR_VERSION, 7);
        version.put(EncodeHintType.ERROR_CORRECTION, "Q");
        // Each row is input text and its hints, null meaning none; the URL's non-ASCII letter
        // forces byte mode under UTF-8.
        Object[][] cases = {
                {"0123456789012345", null},
                {"https://example.com/über?x=1", utf8},
                {"\u65e5\u672c\u8a9e", sjis},
                {"Version seven, level Q", version},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Map<EncodeHintType, Object> hints = (Map<EncodeHintType, Object>) c[1];
            String text = (String) c[0];
            // A 0 by 0 size lets both encoders return the symbol at its own minimal size; the text
            // is the failure message, naming the case that differed.
            assertEquals(text, new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints),
                    AppHelper.INSTANCE.encodeQrCode(text, BarcodeFormat.QR_CODE, 0, 0, hints));
        }
    }
}

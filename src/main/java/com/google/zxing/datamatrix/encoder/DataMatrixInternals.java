package com.google.zxing.datamatrix.encoder;

/** Opens two package-private helpers of ZXing's HighLevelEncoder to the app. */
public final class DataMatrixInternals {
    private DataMatrixInternals() {
    }

    public static void illegalCharacter(char c) {
        HighLevelEncoder.illegalCharacter(c);
    }

    public static int lookAheadTest(CharSequence msg, int startPos, int currentMode) {
        return HighLevelEncoder.lookAheadTest(msg, startPos, currentMode);
    }
}

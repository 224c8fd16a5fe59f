package mask;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Mask penalty helpers of the QR encoder.
 */
public final class MaskScorer {
    private MaskScorer() {
    }

    // Runs of five or more same-coloured modules in a row (or column) cost 3 plus one per extra module
    public static int penaltyRule1(ByteMatrix matrix, boolean isHorizontal) {
        int penalty = 0;
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < iLimit; i++) {
            int numSameBitCells = 0;
            int prevBit = -1;
            for (int j = 0; j < jLimit; j++) {
                int bit = isHorizontal ? array[i][j] : array[j][i];
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        penalty += 3 + (numSameBitCells - 5);
                    }
                    numSameBitCells = 1;
                    prevBit = bit;
                }
            }
            if (numSameBitCells >= 5) {
                penalty += 3 + (numSameBitCells - 5);
            }
        }
        return penalty;
    }

    // False if the range leaves the row; else true when no module in [from, to) is dark
    public static boolean isWhiteHorizontal(byte[] rowArray, int from, int to) {
        if (from < 0 || rowArray.length < to) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (rowArray[i] == 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWhiteVertical(byte[][] array, int col, int from, int to) {
        if (from < 0 || array.length < to) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (array[i][col] == 1) {
                return false;
            }
        }
        return true;
    }
}

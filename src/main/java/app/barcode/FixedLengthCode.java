/*
 * Gives ZXing one-dimensional writers a default margin of 9.
 */
package app.barcode;

public abstract class FixedLengthCode extends com.google.zxing.oned.OneDimensionalCodeWriter {
    @Override
    public int getDefaultMargin() {
        return 9;
    }
}

package app.barcode;

/**
 * Base of the app's one-dimensional barcode code; getDefaultMargin() is the default quiet-zone
 * margin in modules.
 */
public abstract class OneDimensionalCode {
    public int getDefaultMargin() {
        return 10;
    }
}

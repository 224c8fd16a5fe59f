package android.support.v4.media;

/**
 * Base of the app's one-dimensional barcode code; l() is the default quiet-zone margin in modules.
 */
public abstract class c_2 {
    public int l() {
        return 10;
    }
}

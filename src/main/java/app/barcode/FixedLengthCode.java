package app.barcode;

public abstract class FixedLengthCode extends android.support.v4.media.c_2 {
    @Override
    public int l() {
        // Every subclass reports 9 here unless it overrides this.
        return 9;
    }
}

package ads.appopen;

/** The ads SDK's debug flags (merged into the app). Both are off. */
public final class DebugFlags {
    public static final Flag loggingFlag = new Flag(false);
    public static final Flag EnableDebugLogCapture = new Flag(false);

    private DebugFlags() {
    }

    public static final class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}

/*
 * Supplies run-width patterns for guard bars and digits, plus a weighted modulo-10 check digit
 * over a digit string. The static block fills the tables once at class load. Rows 0 to 9 of
 * allDigitPatterns hold the ten digit patterns, and rows 10 to 19 hold their reversed copies.
 * isValid strips the last character and compares it with computeCheckDigit of the rest.
 */
package app.barcode;

public abstract class CheckDigits extends OneDimensionalCode {
    public static final int[] startGuard;
    public static final int[] middleGuard;
    public static final int[] endGuard;
    public static final int[][] digitPatterns;
    public static final int[][] allDigitPatterns;

    static {
        startGuard = new int[]{1, 1, 1};
        middleGuard = new int[]{1, 1, 1, 1, 1};
        endGuard = new int[]{1, 1, 1, 1, 1, 1};
        // Row d holds four run widths for digit d; each row sums to 7.
        final int[][] digitPatterns2 = {{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
        digitPatterns = digitPatterns2;
        final int[][] allDigitPatterns2 = new int[20][];
        allDigitPatterns = allDigitPatterns2;
        System.arraycopy(digitPatterns2, 0, allDigitPatterns2, 0, 10);
        // Row 10 + d is row d backwards, so {3, 2, 1, 1} becomes {1, 1, 2, 3}.
        for (int i = 10; i < 20; ++i) {
            final int[] array = digitPatterns[i - 10];
            final int[] array2 = new int[array.length];
            for (int j = 0; j < array.length; ++j) {
                array2[j] = array[array.length - j - 1];
            }
            allDigitPatterns[i] = array2;
        }
    }

    public static boolean isValid(final CharSequence charSequence) {
        final int length = charSequence.length();
        // Empty input returns false before subSequence is called.
        return length != 0 && computeCheckDigit(charSequence.subSequence(0, length - 1)) == Character.digit(charSequence.charAt(length - 1), 10);
    }

    public static int computeCheckDigit(final CharSequence charSequence) {
        try {
            int n = 0;
            final int length = charSequence.length();
            // The last character and every second one to its left get weight 3 through the
            // multiplication below; the rest get weight 1.
            for (int i = length - 1; i >= 0; i -= 2) {
                final int n2 = charSequence.charAt(i) - '0';
                if (n2 < 0 || n2 > 9) {
                    if (!app.util.FeatureFlags.ALLOCATE_NEW) {
                        throw app.util.InvalidCharException.SHARED_INSTANCE;
                    }
                    throw new app.util.InvalidCharException();
                } else {
                    n += n2;
                }
            }
            int n3 = n * 3;
            for (int j = length - 2; j >= 0; j -= 2) {
                final int n4 = charSequence.charAt(j) - '0';
                if (n4 < 0 || n4 > 9) {
                    if (!app.util.FeatureFlags.ALLOCATE_NEW) {
                        throw app.util.InvalidCharException.SHARED_INSTANCE;
                    }
                    throw new app.util.InvalidCharException();
                } else {
                    n3 += n4;
                }
            }
            // Example "123": (3 + 1) * 3 + 2 = 14, and (1000 - 14) % 10 = 6; the 1000 keeps the
            // result in 0 to 9 while that weighted sum is at most 1000.
            return (1000 - n3) % 10;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

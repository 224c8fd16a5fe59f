/*
 * Expands a UPC-E string (a leading digit, six digits and an optional check digit) into the UPC-A
 * form by inserting zeros at a place chosen by the sixth digit.
 */
package app.barcode;

public final class UpcEExpander extends CheckDigits {
    public static final int[][] parityTables;

    static {
        parityTables = new int[][]{{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};
    }

    public static String expandUpcE(final String s) {
        final char[] array = new char[6];
        // Needs at least 7 characters; shorter input makes getChars throw.
        s.getChars(1, 7, array, 0);
        final StringBuilder sb = new StringBuilder(12);
        sb.append(s.charAt(0));
        final char c = array[5];
        // Example "0123450": sixth digit 0 gives "0" + "12" + "0" + "0000" + "345" =
        // "01200000345".
        switch (c) {
            case '0':
            case '1':
            case '2':
                sb.append(array, 0, 2);
                sb.append(c);
                sb.append("0000");
                sb.append(array, 2, 3);
                break;
            case '3':
                sb.append(array, 0, 3);
                sb.append("00000");
                sb.append(array, 3, 2);
                break;
            case '4':
                sb.append(array, 0, 4);
                sb.append("00000");
                sb.append(array[4]);
                break;
            default:
                sb.append(array, 0, 5);
                sb.append("0000");
                sb.append(c);
                break;
        }
        // An eighth character is copied as is, giving 12 characters instead of 11.
        if (s.length() >= 8) {
            sb.append(s.charAt(7));
        }
        return sb.toString();
    }
}

/*
 * Checks UPC-E to UPC-A expansion, check-digit validation on codes differing only in their last
 * digit, and that computeCheckDigit rejects a non-digit with InvalidCharException.
 */
package internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.barcode.CheckDigits;
import app.barcode.UpcEExpander;
import app.util.InvalidCharException;
import org.junit.Test;

public class BarcodeTest {
    @Test
    public void expandsUpcE() {
        assertEquals("042100005264", UpcEExpander.expandUpcE("04252614"));
        assertEquals("012300000457", UpcEExpander.expandUpcE("01234537"));
    }

    @Test
    public void checkDigits() {
        assertTrue(CheckDigits.isValid("036000291452"));
        assertFalse(CheckDigits.isValid("036000291453"));
        // A code expanded from UPC-E also carries a valid check digit.
        assertTrue(CheckDigits.isValid(UpcEExpander.expandUpcE("04252614")));
        try {
            CheckDigits.computeCheckDigit("0360002914A");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof InvalidCharException);
        }
    }
}

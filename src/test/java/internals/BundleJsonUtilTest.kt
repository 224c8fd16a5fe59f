/*
 * Checks that BundleJsonUtil turns a JSONObject into a Android Bundle. Numbers keep a fitting
 * type, nested objects become Bundles and string arrays become string ArrayLists; a mixed array is
 * rejected. Robolectric provides the Bundle class.
 */
package internals

import app.dialog.BundleJsonUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleJsonUtilTest {
    @Test
    fun convertsJsonToBundle() {
        val json = JSONObject(
            """{"n":7,"big":12345678901,"d":1.5,"s":"x","b":true,"none":null,
               "inner":{"k":"v"},"list":["a","b"],"empty":[]}"""
        )
        val bundle = BundleJsonUtil.fromJson(json)
        assertEquals(7, bundle.getInt("n"))
        // 12345678901 is beyond Int range, so it is stored as a long.
        assertEquals(12345678901L, bundle.getLong("big"))
        assertEquals(1.5, bundle.getDouble("d"), 0.0)
        assertEquals("x", bundle.getString("s"))
        assertEquals(true, bundle.getBoolean("b"))
        // A JSON null adds no key at all.
        assertFalse(bundle.containsKey("none"))
        assertEquals("v", bundle.getBundle("inner")!!.getString("k"))
        assertEquals(arrayListOf("a", "b"), bundle.getStringArrayList("list"))
        assertEquals(arrayListOf<String>(), bundle.getStringArrayList("empty"))
    }

    @Test
    fun rejectsNonStringArrayElements() {
        assertThrows(IllegalArgumentException::class.java) {
            // A number inside an array makes the conversion throw IllegalArgumentException.
            BundleJsonUtil.fromJson(JSONObject("""{"list":["a",1]}"""))
        }
    }
}

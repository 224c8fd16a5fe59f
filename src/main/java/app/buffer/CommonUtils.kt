/*
 * Bundles a small Resettable and Disposer with static helpers. The helpers cover hex digits,
 * appending elements, Material corner shapes and elevation, progression bounds, string
 * interleaving and ASCII-only case handling. Instances hold no fields of their own, and PRIMARY
 * and SECONDARY are two separate instances. dispose hands the object to its own release(). The
 * default value comes from the RESOURCE registry. The companion also keeps one shared BufferPool
 * created with the argument 1.
 */
package app.buffer

import ads.appopen.AdsLogger
import ads.appopen.BufferPool
import ads.appopen.DebugFlags
import ads.appopen.Disposer
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import app.registry.Registries
import app.registry.Resettable
import app.util.Releasable
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.CornerTreatment

open class CommonUtils : Resettable<Any?>, Disposer<Releasable> {

    override fun dispose(factory: Releasable) {
        factory.release()
    }

    /**
     * Resolves the RESOURCE registry's default and unwraps it with get().
     */
    override fun resolveDefault(): Any? {
        return Registries.RESOURCE.resolveDefault().get()
    }

    companion object {

        @JvmField
        val HEX_CHARS = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
        )

        @JvmField
        val PRIMARY = CommonUtils()

        @JvmField
        val SECONDARY = CommonUtils()

        @JvmField
        val bufferPool = BufferPool(1)

        /**
         * Accepts either letter case, so 'B' and 'b' both give 11; any other character throws.
         */
        @JvmStatic
        fun hexDigitValue(char: Char): Int {
            return when (char) {
                in '0'..'9' -> char - '0'
                in 'a'..'f' -> char - 'a' + 10
                in 'A'..'F' -> char - 'A' + 10
                else -> throw IllegalArgumentException("Unexpected hex digit: $char")
            }
        }

        /**
         * With a transform, only the transformed text is appended. Without one, null and
         * CharSequence go to append(CharSequence), which writes "null" for null; Char is appended
         * directly and anything else through toString().
         */
        @JvmStatic
        fun appendElement(acc: Appendable, element: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) acc.append(transform(element))
            else when (element) {
                null, is CharSequence -> acc.append(element as CharSequence?)
                is Char -> acc.append(element)
                else -> acc.append(element.toString())
            }
        }

        /**
         * Family 1 gives cut corners; 0 and every other value fall back to rounded corners.
         */
        @JvmStatic
        fun createCornerTreatment(cornerFamily: Int): CornerTreatment {
            return when (cornerFamily) {
                1 -> CutCornerTreatment()
                0 -> RoundedCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        /**
         * Finds the last value actually reached when stepping from start toward end. For start 0,
         * end 10, step 3: floorMod(10,3)=1 and floorMod(0,3)=0, so 10-1=9, which matches 0,3,6,9.
         * For start 10, end 0, step -3: (1-0) mod 3 = 1, so 0+1=1, which matches 10,7,4,1. When
         * start is already at or past end, end is returned as is.
         */
        @JvmStatic
        fun lastProgressionElement(start: Int, end: Int, step: Int): Int {
            return when {
                step > 0 -> if (start >= end) end else end - floorMod(floorMod(end, step) - floorMod(start, step), step)
                step < 0 -> if (start <= end) end else end + floorMod(floorMod(start, (-step)) - floorMod(end, (-step)), (-step))
                else -> throw IllegalArgumentException("Step is zero.")
            }
        }

        /**
         * check must be the same length as reference or one character shorter. Characters
         * alternate, starting with reference, so "ace" and "bd" give "abcde".
         */
        @JvmStatic
        fun interleave(reference: String, check: String): String {
            val diff = reference.length - check.length
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            // The builder's capacity equals the exact output length.
            val limit = reference.length + check.length

            val out = buildString(limit) {
                for (index in reference.indices) {
                    append(reference[index])
                    if (check.length > index) {
                        append(check[index])
                    }
                }
            }

            return out
        }

        /**
         * For a positive y, a negative remainder is moved into [0, y): floorMod(-7,3) gives
         * -7%3=-1, then -1+3=2.
         */
        @JvmStatic
        fun floorMod(x: Int, y: Int): Int {
            val mod = x % y
            return if (mod < 0) mod + y else mod
        }

        /**
         * Only a MaterialShapeDrawable background is changed, and only when its elevation differs
         * from the new value.
         */
        @JvmStatic
        fun setElevation(view: View, elevation: Float) {
            val background: Drawable? = view.background
            if (background is MaterialShapeDrawable) {
                val drawable = background
                if (drawable.elevation != elevation) {
                    drawable.elevation = elevation
                }
            }
        }

        /**
         * Stores the summed elevation of all parent views on the drawable,
         * if its elevation overlay is enabled.
         */
        @JvmStatic
        fun updateParentElevation(
            view: View, drawable: MaterialShapeDrawable,
        ) {
            if (!drawable.isElevationOverlayEnabled) {
                return
            }
            // Adds up the elevation of each ancestor that is a View and stops at the first parent
            // that is not a View, such as the view root.
            var parentAbsoluteElevation = 0f
            var viewParent: ViewParent? = view.parent
            while (viewParent is View) {
                parentAbsoluteElevation += ViewCompat.getElevation(viewParent)
                viewParent = viewParent.parent
            }
            // The value is written back only when it changed.
            if (drawable.parentAbsoluteElevation != parentAbsoluteElevation) {
                drawable.parentAbsoluteElevation = parentAbsoluteElevation
            }
        }

        /**
         * Returns the same instance when there is no 'A'..'Z'. Otherwise it copies the string once
         * at the first upper-case letter and converts from there on. Letters outside ASCII are
         * left unchanged.
         */
        @JvmStatic
        fun String.toLowerCaseAscii(): String {
            val length = this.length
            for (i in 0 until length) {
                val char = this[i]
                if (char in 'A'..'Z') {
                    val cs = this.toCharArray()
                    for (j in i until length) {
                        val c = cs[j]
                        if (c in 'A'..'Z') {
                            // Flipping bit 0x20 turns an ASCII upper-case letter into lower case.
                            cs[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(cs)
                }
            }
            return this
        }

        /**
         * Logs only while the debug capture flag reads true.
         */
        @JvmStatic
        fun logIfDebug(queue: String) {
            if (DebugFlags.EnableDebugLogCapture.value as Boolean) {
                AdsLogger.log(queue)
            }
        }

        @JvmStatic
        fun String.toUpperCaseAscii(): String {
            val length = this.length
            for (i in 0 until length) {
                val char = this[i]
                if (char in 'a'..'z') {
                    val cs = this.toCharArray()
                    for (j in i until length) {
                        val c = cs[j]
                        if (c in 'a'..'z') {
                            // Flipping bit 0x20 turns an ASCII lower-case letter into upper case.
                            cs[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(cs)
                }
            }
            return this
        }

        /**
         * Checks identity first, then length, then each character; only ASCII letters match
         * without regard to case.
         */
        @JvmStatic
        fun CharSequence.equalsIgnoreCase(other: CharSequence): Boolean {
            val length = this.length
            if (this === other) {
                return true
            }
            if (length != other.length) {
                return false
            }
            for (i in 0 until length) {
                val charA = this[i]
                val charB = other[i]
                if (charA != charB) {
                    // Both characters must fold to the same ASCII letter 'a'..'z'.
                    val letterIndex = ((charA.code or 0x20) - 'a'.code).toChar()
                    if (letterIndex >= '\u001a' || letterIndex != ((charB.code or 0x20) - 'a'.code).toChar()) {
                        return false
                    }
                }
            }
            return true
        }
    }
}

package ads.appopen

import com.google.zxing.datamatrix.encoder.DataMatrixInternals

/** ZXing Data Matrix HighLevelEncoder helpers (package-private there), reached through a bridge. */
object EncodingHelper {
    @JvmStatic
    fun illegalCharacter(c: Char) {
        DataMatrixInternals.illegalCharacter(c)
    }

    @JvmStatic
    fun lookAheadTest(msg: CharSequence, startPos: Int, currentMode: Int): Int =
        DataMatrixInternals.lookAheadTest(msg, startPos, currentMode)
}

package encoder

/** One Data Matrix encodation mode (ZXing's package-private Encoder). */
interface SymbolEncoder {
    fun encode(state: EncodingState)
}

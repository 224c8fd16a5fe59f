package com.bumptech.glide.manager

/**
 * Marker for "no decision yet" in concurrent.Consensus.
 */
object h_2 {
    @JvmField
    val x: Any = Any()
}

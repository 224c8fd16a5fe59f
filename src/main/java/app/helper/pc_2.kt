package app.helper

import f7.e1_2

/** A merged ads-SDK provider holder: x.w provides a [qc_2]. */
class pc_2(@JvmField val w: e1_2) {
    companion object {
        @JvmField
        val x = pc_2(object : e1_2 {
            override fun zza_2(): Any? = qc_2()
        })
    }
}

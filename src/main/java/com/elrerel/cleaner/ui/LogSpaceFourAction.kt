/*
 * Reusable Bundle block that stores "4" under the "space" key.
 */
package com.elrerel.cleaner.ui

import android.os.Bundle

object LogSpaceFourAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", "4")
    }
}

/*
 * Reusable Bundle block that stores "3" under the "space" key.
 */
package com.elrerel.cleaner.ui

import android.os.Bundle

object LogSpaceThreeAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", "3")
    }
}

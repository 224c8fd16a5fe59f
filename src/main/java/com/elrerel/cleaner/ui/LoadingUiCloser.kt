/*
 * Callable wrapper; invoking it runs LoadingUi.requestAdThenNext on the held screen.
 */
package com.elrerel.cleaner.ui

class LoadingUiCloser(val that: LoadingUi) : () -> Unit {
    override fun invoke() {
        LoadingUi.requestAdThenNext(that)
    }
}

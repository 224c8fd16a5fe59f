/*
 * Callable wrapper; invoking it runs LoadingUi.requestAdThenNext on the given screen.
 */
package com.elrerel.cleaner.ui

class LoadingUiFinisher(val that: LoadingUi) : () -> Unit {
    override fun invoke() {
        LoadingUi.requestAdThenNext(that)
    }
}

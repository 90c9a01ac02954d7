/*
 * Receives and ignores the result of the styling script run when the page starts.
 */
package com.galbevo.helper.ui.staff

import android.webkit.ValueCallback

internal object ScriptStartedCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}

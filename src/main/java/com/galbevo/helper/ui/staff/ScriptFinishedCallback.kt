/*
 * Receives and ignores the result of the styling script run when the page finishes.
 */
package com.galbevo.helper.ui.staff

import android.webkit.ValueCallback

internal object ScriptFinishedCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}

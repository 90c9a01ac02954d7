/*
 * Ignores the result of the script run when the page finishes.
 */
package com.galbevo.xflm.ui.message

import android.webkit.ValueCallback

internal object PageFinishedCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}

/*
 * A picker-change listener that ignores every level and item it receives.
 */
package com.galbevo.xflm.ui.my

import app.core.base.widget.CityPickerDialog

object EmptyPickerCallback : CityPickerDialog.OnPickerChangeListener {
    override fun onPickerSelected(level: Int, item: Any?) {

    }
}

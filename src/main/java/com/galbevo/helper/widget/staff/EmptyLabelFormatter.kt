/*
 * Supplies an empty label for every value on a chart axis.
 */
package com.galbevo.helper.widget.staff

import com.github.mikephil.charting.formatter.ValueFormatter

class EmptyLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return ""
    }

}

/*
 * Formats every axis value as an empty string, so that axis shows no label text.
 */
package com.galbevo.helper.widget.staff

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 坐标轴不显示标签的Formatter
 */
class EmptyAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return ""
    }
}

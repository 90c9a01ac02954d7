/*
 * Toggles a detail view between visible and gone on each click, and swaps the toggle label. The
 * label's trimmed text is the only state it checks.
 */
package com.galbevo.helper.adapter

import android.view.View
import android.widget.TextView

class ExpandToggleListener(private val tvShow: TextView, private val llShow: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        var content = tvShow.text.toString()
        if ("展开" == content.trim()) {
            llShow.visibility = View.VISIBLE
            tvShow.text = "收起"
        } else {
            llShow.visibility = View.GONE
            tvShow.text = "展开"
        }
    }
}

/*
 * Draws a horizontal line with optional side insets and background: attributes are read first,
 * then the layout holding vLine is inflated into this view, then margins and background are
 * applied.
 */
package com.galbevo.commonbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.galbevo.commonbase.R
import kotlinx.android.synthetic.main.common_hc_line.view.*

class HcLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // Dimension in pixels from hc_leftPadding, defaulting to 0, used as vLine's left margin and
    // truncated to Int there.
    private var leftPadding = 0f

    private var rightPadding = 0f

    private var lineBg:Int = 0

    init {
        loadAttributes(attrs)

        // Must run before applyStyle, which reads vLine's layout params.
        LayoutInflater.from(context).inflate(R.layout.common_hc_line, this, true)

        applyStyle()
    }

    private fun applyStyle() {

        (vLine.layoutParams as LayoutParams).leftMargin = leftPadding.toInt()
        (vLine.layoutParams as LayoutParams).rightMargin = rightPadding.toInt()
        // 0 means hc_lineBg was not set, so white is used.
        if (lineBg == 0){
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }else{
            setBackgroundResource(lineBg)
        }
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.HcLineView)

        leftPadding = a.getDimension(R.styleable.HcLineView_hc_leftPadding, 0F)
        rightPadding = a.getDimension(R.styleable.HcLineView_hc_rightPadding, 0F)
        lineBg = a.getResourceId(R.styleable.HcLineView_hc_lineBg, 0)
        a.recycle()

    }
}

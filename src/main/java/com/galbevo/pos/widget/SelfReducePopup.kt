package com.galbevo.pos.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import com.galbevo.pos.R
import razerdp.basepopup.BasePopupWindow

/**
 * The notice of the self-service fee reduction of a merchant, closed with its button.
 */
class SelfReducePopup(context: Context) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<View>(R.id.tvSure).setOnClickListener { dismiss() }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.pos_self_reduce_popup)
}

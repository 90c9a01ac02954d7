/*
 * Displays one feedback entry, passed as a serialized FeedbackBean under the "feedback" extra. It
 * shows the update time, the content and the reply, plus a status label whose text and colour
 * depend on whether a reply exists.
 */
package com.galbevo.xflm.ui.my

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import app.base.BaseActivity
import app.base.Presenter
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.FeedbackBean
import kotlinx.android.synthetic.main.activity_feedback_detail.*

class FeedBackDetailActivity : BaseActivity<Presenter>() {

    private var feedback: FeedbackBean? = null
    private fun init() {
        // The cast expects the caller to have stored a FeedbackBean under this key.
        feedback = intent.getSerializableExtra("feedback") as FeedbackBean
        tvTime.text = feedback?.updateTime
        // TextUtils.isEmpty treats both null and "" as no reply, so either case shows the pending
        // status, and the reply view is then left empty or cleared.
        if (TextUtils.isEmpty(feedback?.replyMsg)) {
            tvStatus.text = "待回复"
            tvStatus.setTextColor(Color.parseColor("#FFA700"))
        } else {
            tvStatus.text = "已回复"
            tvStatus.setTextColor(Color.parseColor("#00C394"))
        }
        tvFeeback.text = feedback?.content
        tvReply.text = feedback?.replyMsg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_detail)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "问题详情")
        init()
    }

}

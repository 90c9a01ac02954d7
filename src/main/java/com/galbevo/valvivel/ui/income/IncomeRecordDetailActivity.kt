/*
 * Shows the details of one income record, picking one of five record kinds from the launching
 * intent. onCreate reads the kind and order id, sets the page title and calls loadDetail, which
 * sends one request with the order id as requestNo. A successful response goes to the matching
 * show method, which inflates that kind's card layout, fills its text views from the shared
 * IncomeRecordDetailBean and appends the card to llMain. The payment and receipt cards also let
 * the user copy the device number to the clipboard.
 */
package com.galbevo.valvivel.ui.income

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import app.valvivel.api.ValviVelApiProvider
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.subscribe
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.entity.IncomeRecordDetailBean
import kotlinx.android.synthetic.main.galdavel_activity_income_record_detail.*

class IncomeRecordDetailActivity : BaseActivity<Presenter>() {
    // Record kind from the "type" extra, defaulting to 0. It picks both the title and the
    // endpoint: 0 payment, 1 receipt, 2 loan, 3 telecom card, 4 credit card.
    private var type = 0

    // Order id from the "orderId" extra; a missing extra becomes an empty string and is still sent
    // as requestNo.
    private var orderId = ""

    // Lazy, so the system service is fetched only the first time copyText runs.
    private val clipboardManager by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.galdavel_activity_income_record_detail)
        setImmersionBarColor(R.color.common_bg_white, true)
        type = intent.getIntExtra("type", 0)
        orderId = intent.getStringExtra("orderId") ?: ""
        // Title suffix for the navigation bar. The else branch covers 4 and any other value, so an
        // unknown type still gets the credit-card title.
        val title = when (type) {
            0 -> "买单"
            1 -> "收款"
            2 -> "贷款"
            3 -> "通讯卡"
            else -> "信用卡"
        }
        // For example, type 1 gives the title "收益详情-收款".
        initNavigationBar(true, "收益详情-$title")
        loadDetail()
    }

    // Types outside 0–4 match no branch, so no request is sent and llMain stays empty.
    private fun loadDetail() {
        when (type) {
            0 -> loadPaymentDetail()
            1 -> loadReceiptDetail()
            2 -> loadLoanDetail()
            3 -> loadTelecomCardDetail()
            4 -> loadCreditCardDetail()
        }
    }

    // Posts the payment record request; each load method differs only in its endpoint and show
    // method.
    private fun loadPaymentDetail() {
        val body = hashMapOf<String, Any>(
            "requestNo" to orderId
        )
        // The observer is built with this activity as its argument; this code itself never hides
        // the loading state.
        showLoading()
        ValviVelApiProvider.getApi().getPayDataDetail(RequestBodyUtil.mapToRawBody(body)).subscribe(
            this,
            object : ResponseObserver<ResponseInfo<IncomeRecordDetailBean>>(
                this@IncomeRecordDetailActivity
            ) {
                override fun onNext(t: ResponseInfo<IncomeRecordDetailBean>) {
                    // A response that is not a success adds no card, so the page keeps only the
                    // navigation bar.
                    if (t.isSuccessResult) {
                        showPaymentRecord(t.data)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showPaymentRecord(bean: IncomeRecordDetailBean) {
        // Inflated with no parent, so the card's size comes from llMain when it is added.
        val view = layoutInflater.inflate(R.layout.galdavel_income_record_detail_maidan,null)
        val tvIncome = view.findViewById<TextView>(R.id.tvIncome)
        val tvCopy = view.findViewById<TextView>(R.id.tvCopy)
        val tv11 = view.findViewById<TextView>(R.id.tv11)
        val tv12 = view.findViewById<TextView>(R.id.tv12)
        val tv13 = view.findViewById<TextView>(R.id.tv13)
        val tv14 = view.findViewById<TextView>(R.id.tv14)
        val tv21 = view.findViewById<TextView>(R.id.tv21)
        val tv22 = view.findViewById<TextView>(R.id.tv22)
        val tv23 = view.findViewById<TextView>(R.id.tv23)
        // The reward amount goes through CommonUtils and gets a leading "+", for example "+"
        // followed by the formatted rwdAmt.
        tvIncome.text = "+${CommonUtils.formatCentsPlainLong(bean.rwdAmt)}"
        tv11.text = bean.requestNo.toString()
        tv12.text = bean.payName.toString()
        // orEmpty turns a null snNo into an empty string rather than the text "null", and the copy
        // button then copies that empty text.
        tv13.text = bean.snNo.orEmpty().toString()
        // The phone number is passed through CommonUtils.maskPhoneNumber here, while the receipt
        // card shows bean.mobile as it is.
        tv14.text = CommonUtils.maskPhoneNumber(bean.mobile).toString()
        tv21.text = bean.payTime.toString()
        tv22.text = CommonUtils.formatCentsWithYuanUnit(bean.payAmt).toString()
        tv23.text = bean.profitTime.toString()

        // Copies what tv13 currently shows, trimmed, rather than reading the bean again.
        tvCopy.setOnClickListener {
            copyText(tv13.text.toString().trim())
        }
        // Each successful callback appends one more card. onCreate loads only once, so one card is
        // normally shown.
        llMain.addView(view)
    }

    // Receipt records use a different endpoint but the same bean type and the same requestNo body.
    private fun loadReceiptDetail() {
        val body = hashMapOf<String, Any>(
            "requestNo" to orderId
        )
        showLoading()
        ValviVelApiProvider.getApi().getCodePlateDetail(RequestBodyUtil.mapToRawBody(body)).subscribe(
            this,
            object : ResponseObserver<ResponseInfo<IncomeRecordDetailBean>>(
                this@IncomeRecordDetailActivity
            ) {
                override fun onNext(t: ResponseInfo<IncomeRecordDetailBean>) {
                    if (t.isSuccessResult) {
                        showReceiptRecord(t.data)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showReceiptRecord(bean: IncomeRecordDetailBean) {
        val view = layoutInflater.inflate(R.layout.galdavel_income_record_detail_shoukuan,null)
        val tvIncome = view.findViewById<TextView>(R.id.tvIncome)
        val tvCopy = view.findViewById<TextView>(R.id.tvCopy)
        val tv11 = view.findViewById<TextView>(R.id.tv11)
        val tv12 = view.findViewById<TextView>(R.id.tv12)
        val tv13 = view.findViewById<TextView>(R.id.tv13)
        val tv14 = view.findViewById<TextView>(R.id.tv14)
        val tv21 = view.findViewById<TextView>(R.id.tv21)
        val tv22 = view.findViewById<TextView>(R.id.tv22)
        val tv23 = view.findViewById<TextView>(R.id.tv23)
        val tv24 = view.findViewById<TextView>(R.id.tv24)

        tvIncome.text = "+${CommonUtils.formatCentsPlainLong(bean.rwdAmt)}"
        tv11.text = bean.requestNo.toString()
        tv12.text = bean.reapName.toString()
        // The receipt card reads the sn field, while the payment card reads snNo.
        tv13.text = bean.sn.orEmpty().toString()
        tv14.text = bean.mobile.toString()
        tv21.text = bean.reapTime.toString()
        // Adds payFlagMsg in full-width brackets only when it is not null or empty. For example,
        // "A" with "B" gives "A（B）", and "A" with null gives "A".
        tv22.text = "${bean.orderTypeMsg}${if (bean.payFlagMsg.isNullOrEmpty()) "" else "（${bean.payFlagMsg}）"}"
        tv23.text = CommonUtils.formatCentsWithYuanUnit(bean.reapAmt).toString()
        tv24.text = bean.profitTime.toString()

        tvCopy.setOnClickListener {
            copyText(tv13.text.toString().trim())
        }
        llMain.addView(view)
    }

    // Loan records have no copy button, so their layout is filled without tvCopy.
    private fun loadLoanDetail() {
        val body = hashMapOf<String, Any>(
            "requestNo" to orderId
        )
        showLoading()
        ValviVelApiProvider.getApi().getLoanDetail(RequestBodyUtil.mapToRawBody(body)).subscribe(
            this,
            object : ResponseObserver<ResponseInfo<IncomeRecordDetailBean>>(
                this@IncomeRecordDetailActivity
            ) {
                override fun onNext(t: ResponseInfo<IncomeRecordDetailBean>) {
                    if (t.isSuccessResult) {
                        showLoanRecord(t.data)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showLoanRecord(bean: IncomeRecordDetailBean) {
        val view = layoutInflater.inflate(R.layout.galdavel_income_record_detail_daikuan,null)
        val tvIncome = view.findViewById<TextView>(R.id.tvIncome)
        val tv11 = view.findViewById<TextView>(R.id.tv11)
        val tv12 = view.findViewById<TextView>(R.id.tv12)
        val tv13 = view.findViewById<TextView>(R.id.tv13)
        val tv14 = view.findViewById<TextView>(R.id.tv14)
        val tv15 = view.findViewById<TextView>(R.id.tv15)
        val tv21 = view.findViewById<TextView>(R.id.tv21)
        val tv22 = view.findViewById<TextView>(R.id.tv22)
        val tv23 = view.findViewById<TextView>(R.id.tv23)
        val tv24 = view.findViewById<TextView>(R.id.tv24)

        // Loan and credit-card cards read the reward from rewardAmount, payment and receipt cards
        // from rwdAmt, and telecom cards from profitAmt.
        tvIncome.text = "+${CommonUtils.formatCentsPlainLong(bean.rewardAmount)}"
        tv11.text = bean.requestNo.toString()
        tv12.text = bean.applyerName.toString()
        tv13.text = bean.applyerMobile.toString()
        // Only source 0 counts as the user's own loan; any other value, including unknown ones,
        // shows as a recommended loan.
        tv14.text = if (bean.source == 0) "本人贷款" else "推荐贷款"
        tv15.text = bean.applyTime.toString()
        tv21.text = bean.chanLoanName.toString()
        tv22.text = bean.loanTime.toString()
        tv23.text = CommonUtils.formatCentsWithYuanUnit(bean.loanAmt).toString()
        tv24.text = bean.profitTime.toString()
        llMain.addView(view)
    }

    // Reached for type 4 only, even though the title's else branch also covers other types.
    private fun loadCreditCardDetail() {
        val body = hashMapOf<String, Any>(
            "requestNo" to orderId
        )
        showLoading()
        ValviVelApiProvider.getApi().getCreditDetail(RequestBodyUtil.mapToRawBody(body)).subscribe(
            this,
            object : ResponseObserver<ResponseInfo<IncomeRecordDetailBean>>(
                this@IncomeRecordDetailActivity
            ) {
                override fun onNext(t: ResponseInfo<IncomeRecordDetailBean>) {
                    if (t.isSuccessResult) {
                        showCreditCardRecord(t.data)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showCreditCardRecord(bean: IncomeRecordDetailBean) {
        val view = layoutInflater.inflate(R.layout.galdavel_income_record_detail_xinyongka,null)
        val tvIncome = view.findViewById<TextView>(R.id.tvIncome)
        val tv11 = view.findViewById<TextView>(R.id.tv11)
        val tv12 = view.findViewById<TextView>(R.id.tv12)
        val tv13 = view.findViewById<TextView>(R.id.tv13)
        val tv14 = view.findViewById<TextView>(R.id.tv14)
        val tv21 = view.findViewById<TextView>(R.id.tv21)
        val tv22 = view.findViewById<TextView>(R.id.tv22)

        tvIncome.text = "+${CommonUtils.formatCentsPlainLong(bean.rewardAmount)}"
        // The credit-card card shows rewardRecNo in the first row, unlike the other kinds, which
        // show requestNo.
        tv11.text = bean.rewardRecNo.toString()
        tv12.text = bean.applyerName.toString()
        tv13.text = bean.applyerMobile.toString()
        tv14.text = bean.applyTime.toString()
        tv21.text = bean.applyBank.toString()
        tv22.text = bean.createDateVal.toString()
        llMain.addView(view)
    }

    // Type 3 reaches this method through getReportDetail; the response is rendered as a telecom
    // card.
    private fun loadTelecomCardDetail() {
        val body = hashMapOf<String, Any>(
            "requestNo" to orderId
        )
        showLoading()
        ValviVelApiProvider.getApi().getReportDetail(RequestBodyUtil.mapToRawBody(body)).subscribe(
            this,
            object : ResponseObserver<ResponseInfo<IncomeRecordDetailBean>>(
                this@IncomeRecordDetailActivity
            ) {
                override fun onNext(t: ResponseInfo<IncomeRecordDetailBean>) {
                    if (t.isSuccessResult) {
                        showTelecomCardRecord(t.data)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showTelecomCardRecord(bean: IncomeRecordDetailBean) {
        val view = layoutInflater.inflate(R.layout.galdavel_income_record_detail_tongxunka,null)
        val tvIncome = view.findViewById<TextView>(R.id.tvIncome)
        val tv11 = view.findViewById<TextView>(R.id.tv11)
        val tv12 = view.findViewById<TextView>(R.id.tv12)
        val tv13 = view.findViewById<TextView>(R.id.tv13)
        val tv14 = view.findViewById<TextView>(R.id.tv14)
        val tv15 = view.findViewById<TextView>(R.id.tv15)
        val tv21 = view.findViewById<TextView>(R.id.tv21)
        val tv22 = view.findViewById<TextView>(R.id.tv22)
        val tv23 = view.findViewById<TextView>(R.id.tv23)

        // The income line here uses profitAmt and tv22 shows monthlyAmt, both through the same
        // CommonUtils formatters as the other cards.
        tvIncome.text = "+${CommonUtils.formatCentsPlainLong(bean.profitAmt)}"
        tv11.text = bean.requestNo.toString()
        tv12.text = bean.applyerName.toString()
        tv13.text = bean.applyerMobile.toString()
        tv14.text = bean.applyTime.toString()
        tv15.text = bean.firDateVal.toString()
        tv21.text = bean.productName.toString()
        tv22.text = CommonUtils.formatCentsWithYuanUnit(bean.monthlyAmt).toString()
        tv23.text = bean.profitTime.toString()
        llMain.addView(view)
    }

    // Puts the text on the clipboard as plain text with the label "text", replacing the previous
    // primary clip.
    private fun copyText(text: String) {
        val clip = ClipData.newPlainText("text", text)
        clipboardManager?.setPrimaryClip(clip)
        // The success toast is shown after setPrimaryClip is called, even when the copied text is
        // empty.
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }
}

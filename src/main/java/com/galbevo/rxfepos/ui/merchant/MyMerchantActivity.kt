/*
 * Reads timeRange, rangeType, tradeType and an optional buddyNo from the intent and turns them
 * into a request map with a date span. It fetches the trade volume once and shows the first
 * record's amounts. The stored timeRange and rangeType are reused when the info popup opens.
 */
package com.galbevo.rxfepos.ui.merchant

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.base.Presenter
import app.common.support.ProductTypeNames
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.pos.merchant.MerchantTradeDetailPopup
import app.pos.network2.ApiServiceHolder
import app.util.misc.CommonUtils
import app.util.misc.DateUtils
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.entity.MerchantTradeInfo
import com.galbevo.rxfepos.R
import kotlinx.android.synthetic.main.rxfepos_activity_my_merchant.*
import org.jetbrains.anko.startActivity

/**
 * The 瑞通电签 trade of my merchants on one day (rangeType 1, timeRange yyyyMMdd) or in one month
 * (rangeType 2, yyyyMM), with the way to the trade by day or month, the merchant list and the
 * trade of each merchant.
 */
class MyMerchantActivity : BaseActivity<Presenter>() {
    private var timeRange = ""
    private var rangeType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rxfepos_activity_my_merchant)
        initNavigationBar(true, "交易明细")
        setImmersionBarColor(R.color.white, true)
        timeRange = intent.getStringExtra("timeRange") ?: ""
        rangeType = intent.getIntExtra("rangeType", 0)
        val tradeType = intent.getIntExtra("tradeType", 0)
        if (tradeType == 1) {
            // With tradeType 1 the info icon is hidden, so its popup cannot be opened.
            imMerchantInfo.visibility = View.GONE
        }
        val map = hashMapOf<String, Any>("queryType" to 3, "tradeType" to tradeType)
        // buddyNo is added only when the extra is present; otherwise the key is left out of the
        // body.
        intent.getStringExtra("buddyNo")?.let { map["buddyNo"] = it }
        val name = ProductTypeNames.getTypeNames()[300]
        // For any other rangeType no dates go into the map, and the heading keeps its layout text.
        if (rangeType == 1) {
            tvTotalNum.text = "${DateUtils.convertDateFormat(timeRange, "yyyyMMdd", "yyyy-MM-dd")} $name"
            map["startDate"] = timeRange
            map["endDate"] = timeRange
        } else if (rangeType == 2) {
            tvTotalNum.text = "${DateUtils.convertDateFormat(timeRange, "yyyyMM", "yyyy-MM")} $name"
            // The month value gets day 01 appended for the start. The end comes from
            // DateUtils.getLastDayOfMonth on that same first day.
            map["startDate"] = timeRange + "01"
            map["endDate"] = DateUtils.getLastDayOfMonth(timeRange + "01")
        }
        RxHelper.subscribe(ApiServiceHolder.getApiService().fetchTradeDetailVolume(RequestBodyUtil.mapToRawBody(map)), this,
            object : ResponseObserver<ResponseInfo<PagingBean<MerchantTradeInfo>>>(this) {
                override fun onNext(t: ResponseInfo<PagingBean<MerchantTradeInfo>>) {
                    // Only the first record is used. An unsuccessful answer or an empty list
                    // leaves the amount views as they were.
                    if (t.isSuccessResult && t.data.datas.isNotEmpty()) {
                        val bean = t.data.datas[0]
                        // The amounts go through CommonUtils.formatCentsWithUnit; the count below
                        // gets the 笔 suffix instead.
                        tvCardTradeAmt.text = CommonUtils.formatCentsWithUnit(bean.nonQrTradeAmt)
                        tvCreditTradeAmount.text = CommonUtils.formatCentsWithUnit(bean.nonQrCreditTradeAmt)
                        tvDebitTradeAmount.text = CommonUtils.formatCentsWithUnit(bean.nonQrDebitTradeAmt)
                        tvDebitCapTradeAmount.text = CommonUtils.formatCentsWithUnit(bean.nonQrDebitCapTradeAmt)
                        tvDebitCapTradeNum.text = "${bean.nonQrDebitCapTradeNum}笔"
                        tvQrTradeAmt.text = CommonUtils.formatCentsWithUnit(bean.qrTradeAmt)
                    }
                }
            })
    }

    fun onClick(v: View) {
        when (v.id) {
            // Opens the trade list with no extras, so it does not receive this screen's range.
            R.id.itemTradeAmt -> startActivity<MerchantTradeListActivity>()
            R.id.itemMerMaintain -> startActivity<MaintainActivity>()
            R.id.imMerchantInfo -> MerchantTradeDetailPopup(this).apply {
                setAnchorView(findViewById<TextView>(R.id.tvTotalNum))
                // Inside apply, this is the popup, so the activity is named with
                // this@MyMerchantActivity.
                showTradeDetails(this@MyMerchantActivity, timeRange, rangeType)
            }
        }
    }
}

/*
 * Shows a confirmation screen for an exchange order built entirely from values passed in the
 * launching Intent, then submits it as an add-order request. In onCreate, init must run before
 * showProductInfo and before any submit, because it fills the lateinit fields from the extras
 * "detailBean", "num", "totalPrice" and "cycleSn". The submit button builds the request map from
 * those fields, the remark box and the joined cycle list, and sends it on the io scheduler,
 * observed on the main thread. On a success result it opens PayWayActivity with the returned order
 * number and the same total, then finishes itself.
 */
package com.galbevo.mall.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2
import app.mall.network.MallApiHolder
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.ui.pay.PayWayActivity
import com.galbevo.mall.R
import com.galbevo.mall.entity.CommodityDetailBean
import com.galbevo.mall.entity.CycleSn
import com.galbevo.mall.entity.OrderResultBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.intentFor

//添加兑换商品订单
class ExchangeAddOrderActivity : BaseActivity<Presenter>() {

    /**
     * Product passed as the "detailBean" extra; it supplies the product number, unit price, icon,
     * name and exchange remark.
     */
    private lateinit var detailBean: CommodityDetailBean

    /**
     * Quantity from the "num" extra, 0 if the extra is absent.
     */
    private var productNum: Int = 0

    /**
     * Total from the "totalPrice" extra; it is sent unchanged as both productAmount and
     * orderAmount and is never recomputed from unitPrice and productNum.
     */
    private var totalPrice: Long = 0

    /**
     * Cycle entries from the "cycleSn" extra; only their cycleSn values are used, joined into
     * orderExpand.
     */
    private lateinit var cycleSnList: MutableList<CycleSn>


    /**
     * Builds a "|"-separated string with no leading separator, e.g. ["A","B","C"] gives "A|B|C"
     * and an empty list gives "". The test is on the accumulated string, so a leading empty entry
     * adds no separator: ["", "B"] gives "B".
     */
    private fun joinCycleSns(): String {
        var joined = ""
        cycleSnList.mapIndexed { index, cycleSn ->
            joined = if (!TextUtils.isEmpty(joined)) {
                "$joined|${cycleSn.cycleSn}"
            } else {
                cycleSn.cycleSn
            }
        }
        return joined
    }

    /**
     * Sets tvNum and tvRealTotalPrice again to the values init already wrote, and also shows the
     * icon, name and unit price.
     */
    private fun showProductInfo() {
        ImageLoader2.loadImage(detailBean.iconImg, findViewById<ImageView>(R.id.ivImg))
        findViewById<TextView>(R.id.tvProductName).text = detailBean.productName
        findViewById<TextView>(R.id.tvUnitPrice).text =
            CommonUtils.formatCentsYuanLong(detailBean.unitPrice)
        findViewById<TextView>(R.id.tvNum).text = "$productNum"
        findViewById<TextView>(R.id.tvRealTotalPrice).text =
            CommonUtils.formatCentsPlainLong(totalPrice)
    }

    /**
     * 提交订单
     */
    private fun submitOrder() {
        val hashMap = HashMap<String, Any>()
        hashMap["productNo"] = detailBean.productNo
        hashMap["productNum"] = productNum
        hashMap["unitPrice"] = detailBean.unitPrice
        hashMap["productAmount"] = totalPrice
        hashMap["orderAmount"] = totalPrice
        hashMap["orderRemark"] = findViewById<EditText>(R.id.etRemark).text.toString()
        // Delivery type is always sent as 2 from this screen.
        hashMap["deliveryType"] = 2
        hashMap["orderExpand"] = joinCycleSns()

        // The loading indicator is cleared in both onNext and onError.
        showLoading()
        MallApiHolder.service.addOrder(RequestBodyUtil.mapToRawBody(hashMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<OrderResultBean>>() {
                override fun onNext(p: ResponseInfo<OrderResultBean>) {
                    hideLoading()
                    // On a non-success result only the loading indicator is hidden and the screen
                    // stays open so the user can submit again.
                    if (p.isSuccessResult) {
                        startActivity(intentFor<PayWayActivity>("orderNo" to p.data.orderNo, "orderAmt" to totalPrice, "productNo" to detailBean.productNo))
                        finish()
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                }

            })
    }

    private fun init() {
        // A missing extra makes the non-null cast throw, so the launching screen must always
        // provide "detailBean" and "cycleSn".
        detailBean = intent.getSerializableExtra("detailBean") as CommodityDetailBean
        productNum = intent.getIntExtra("num", 0)
        totalPrice = intent.getLongExtra("totalPrice", 0)
        cycleSnList = intent.getSerializableExtra("cycleSn") as MutableList<CycleSn>
        findViewById<TextView>(R.id.tvNum).text = "$productNum"
        findViewById<TextView>(R.id.tvRealTotalPrice).text =
            CommonUtils.formatCentsPlainLong(totalPrice)
        findViewById<TextView>(R.id.tvTip).text = detailBean.exchangeRemark
    }

    fun onClick(v: View) {
        when (v.id) {
            // Only the submit button is handled; other view ids are ignored.
            R.id.btSubmit -> submitOrder()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_exchange_add_order)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.common_theme_color, false)

        init()
        showProductInfo()
    }
}

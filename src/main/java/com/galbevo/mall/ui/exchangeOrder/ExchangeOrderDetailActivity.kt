/*
 * Shows one exchange order, fetched by the order number passed in the launching intent, and lets
 * the user copy its fields or go on to sending it. onCreate inflates the layout and calls
 * initData, which reads the number, wires the click listeners and starts the request. A successful
 * response goes to renderOrder, which stores the order and fills the views according to sendStatus
 * and deliveryType. The copy buttons read the text currently on screen, so before rendering they
 * copy whatever the layout holds.
 */
package com.galbevo.mall.ui.exchangeOrder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper
import app.mall.network.MallApiHolder
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcLinearLayout
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.mall.R
import com.galbevo.mall.entity.ExchangeOrderBean
import com.galbevo.mall.entity.ExchangeOrderItemBean
import java.util.HashMap

class ExchangeOrderDetailActivity : BaseActivity<Presenter>() {

    private var order: ExchangeOrderBean? = null

    private var orderNo = ""

    /**
     * Resolved lazily on the first copy and reused for every later one.
     */
    private val clipboardManager: ClipboardManager? by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }

    private fun copyToClipboard(text: String) {
        // Each copy replaces the primary clip with a plain-text clip labelled "text" and then
        // shows a short toast.
        val clip = ClipData.newPlainText("text", text)
        clipboardManager?.setPrimaryClip(clip)
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
    }

    private fun loadOrderDetail() {
        // The order number is sent as a raw request body built from this single-entry map.
        val paramsMap = HashMap<String, Any>()
        paramsMap["orderNo"] = orderNo
        showLoading()
        val observable = MallApiHolder.getService().exchangeOrderDetail(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(observable, this, object :
            ResponseObserver<ResponseInfo<ExchangeOrderBean>>(this) {
            override fun onNext(t: ResponseInfo<ExchangeOrderBean>) {
                // The loading indicator is hidden here whether or not the result reports success,
                // but only a successful result is rendered.
                hideLoading()
                if (t.isSuccessResult) {
                    renderOrder(t.data)
                }
            }
        })
    }

    private fun initData() {
        // A missing extra falls back to an empty string, so the request is still sent.
        orderNo = intent.getStringExtra("orderNo") ?: ""
        // The listeners are attached before the request, so they exist even if no response
        // arrives. The send button guards on order itself.
        setupCopyListeners()
        loadOrderDetail()
    }

    private fun setupCopyListeners() {
        /*
        收件人信息绑定
         */
        val tvCopy = findViewById<HcTextView>(R.id.tvCopy)
        tvCopy.setOnClickListener {
            val receiver =
                findViewById<TextView>(R.id.tvReceiver).text.toString().trim()
            copyToClipboard(receiver)
        }

        /*
        订单编号绑定
         */
        val tvCopy2 = findViewById<HcTextView>(R.id.tvCopy2)
        tvCopy2.setOnClickListener {
            val id = findViewById<TextView>(R.id.tvOrderId).text.toString().trim()
            copyToClipboard(id)
        }

        /*
        快递信息绑定
         */
        val tvCopy3 = findViewById<HcTextView>(R.id.tvCopy3)
        tvCopy3.setOnClickListener {
            val expressNo =
                findViewById<TextView>(R.id.tvExpressNo).text.toString().trim()
            copyToClipboard(expressNo)
        }

        /*
        兑奖sn码绑定
         */
        val tvCopy4 = findViewById<HcTextView>(R.id.tvCopy4)
        tvCopy4.setOnClickListener {
            val sendSn =
                findViewById<HcTextView>(R.id.tvSendSn).text.toString().trim()
            copyToClipboard(sendSn)
        }

        /*
        发货按钮绑定
         */
        val tvSend = findViewById<HcTextView>(R.id.tvSend)
        tvSend.setOnClickListener {
            // order is set only by renderOrder, so tapping does nothing until a detail response
            // has been rendered. The whole bean is passed to ExchangeStoreSendActivity as the
            // "orderBean" extra.
            if (order != null) {
                startActivity(Intent(this, ExchangeStoreSendActivity::class.java).putExtra("orderBean", order))
            }
        }
    }

    private fun showExpressInfo(order: ExchangeOrderBean) {
        findViewById<HcLinearLayout>(R.id.llExpressInfo).visibility = View.VISIBLE
        val expressName = order.expressName
        findViewById<TextView>(R.id.tvExpressName).text = expressName
        val expressNo = order.expressNo
        findViewById<TextView>(R.id.tvExpressNo).text = expressNo
    }

    private fun showSnList(order: ExchangeOrderBean) {
        findViewById<HcLinearLayout>(R.id.llSnInfo).visibility = View.VISIBLE

        val snInfoBuffer = StringBuilder()
        order.snList.forEach {
            // Codes are joined with a newline between them and none at either end, so ["A1","B2"]
            // becomes "A1\nB2". An empty list leaves the text empty but the section visible.
            if (snInfoBuffer.isEmpty()) snInfoBuffer.append(it) else snInfoBuffer.append("\n$it")
        }
        val snInfo = snInfoBuffer.toString()
        findViewById<HcTextView>(R.id.tvSendSn).text = snInfo
    }

    private fun renderOrder(order: ExchangeOrderBean?) {
        if (order == null) {
            return
        }
        // Kept for the send button's click handler.
        this.order = order

        val tvState = findViewById<TextView>(R.id.tvState)
        tvState.text = "${order.sendStatusMsg}"

        // Status 0 only reveals the send button. Statuses 1 and 3 differ only in the icon; both
        // show the SN list, plus the express details when deliveryType is 1. Any other status
        // leaves the icon and these sections as the layout sets them.
        when (order.sendStatus) {
            0 -> {
                findViewById<ImageView>(R.id.ivState).setImageResource(R.drawable.mall_ic_waiting)
                findViewById<HcTextView>(R.id.tvSend).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<ImageView>(R.id.ivState).setImageResource(R.drawable.mall_ic_waiting)

                //1=需要物流，展示物流相关信息字段
                if (order.deliveryType == 1) {
                    showExpressInfo(order)
                }
                showSnList(order)
            }
            3 -> {
                // 完成
                findViewById<ImageView>(R.id.ivState).setImageResource(R.drawable.mall_ic_finish)
                //1=需要物流，展示物流相关信息字段
                if (order.deliveryType == 1) {
                    showExpressInfo(order)
                }
                showSnList(order)
            }
        }

        findViewById<TextView>(R.id.tvExchangePeople).text =
            "" + order.buddyName + " " + order.buddyNo

        findViewById<TextView>(R.id.tvReceiver).text =
            order.recieverName + " " + order.recieverPhone

        findViewById<TextView>(R.id.tvReceiverAddress).text = "${order.address}"

        findViewById<TextView>(R.id.tvRemark).text =
            if (order.orderRemark.isNullOrEmpty()) "" else order.orderRemark

        var productItem: ExchangeOrderItemBean? = null
        // Only the first product is displayed. With an empty list, the product name, count and
        // photo keep their layout values.
        if (order.productList.size > 0) {
            productItem = order.productList[0]
        }

        productItem?.let {
            findViewById<TextView>(R.id.tvProductName).text = "${it.productName}"
            findViewById<TextView>(R.id.tvProductNum).text = "" + it.productNum + ""
            ImageLoader2.loadRounded(
                it.iconImg,
                findViewById(R.id.ivPhoto),
                resources.getDimension(R.dimen.dp_4).toInt()
            )
        }
        // orderAmount is passed through CommonUtils.centsToYuanInteger before display.
        findViewById<TextView>(R.id.tvBeans).text = "${CommonUtils.centsToYuanInteger(order.orderAmount)}"

        findViewById<TextView>(R.id.tvOrderId).text = "${order.orderNo}"

        findViewById<TextView>(R.id.tvOrderTime).text = "${order.createDate}"

        // The pickup label comes straight from deliveryTypeMsg, while the branching above uses the
        // numeric deliveryType.
        findViewById<TextView>(R.id.tvTihuo).text = "${order.deliveryTypeMsg}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_exchange_order_detail)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.common_bg_white, true)

        initData()
    }
}

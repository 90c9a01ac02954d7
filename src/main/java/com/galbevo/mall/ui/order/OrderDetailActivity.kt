/*
 * Fetches one order's detail by the "orderNo" extra and renders its status, products, receiver,
 * store and express sections. It also offers copying the order number, dialing the store manager
 * and, for status 0, paying through a PayWayDialog. The activity is that dialog's CloseListener:
 * when the dialog closes it reloads the detail and posts a ValueKind event on the default
 * EventBus. orderDetail stays null until the first successful load, and the click handlers use
 * safe calls to wait for it. The dialog is rebuilt on every load.
 */
package com.galbevo.mall.ui.order

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.pay.dialog.CloseListener
import app.pay.dialog.PayWayDialog
import app.mall.network.MallApiHolder
import app.common.kind.ValueKind
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.FullyLinearLayoutManager
import com.galbevo.mall.R
import com.galbevo.mall.adapter.ProductListAdapter
import com.galbevo.mall.entity.OrderDetailBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class OrderDetailActivity : BaseActivity<Presenter>(), CloseListener {

    private lateinit var productAdapter: ProductListAdapter

    /**
     * Taken from the "orderNo" extra, or "" if it is missing; it is used for the request, the
     * dialog and the clipboard.
     */
    private lateinit var orderNo: String

    private lateinit var clipboardManager: ClipboardManager

    /**
     * Null until a successful load, so the dial and pay clicks check it before use.
     */
    private var orderDetail: OrderDetailBean? = null

    /**
     * Assigned only inside showOrderDetail, so it may be read only after orderDetail is set, as
     * the rlPay click does through orderDetail?.apply.
     */
    private lateinit var payWayPopup: PayWayDialog

    private fun copyOrderNo() {
        // Copies the intent's orderNo, not bean.orderNo, under the clip label "text".
        val clipData = ClipData.newPlainText("text", orderNo)
        clipboardManager.primaryClip = clipData
        Toast.makeText(applicationContext, "", Toast.LENGTH_SHORT).show()
    }

    /**
     * 获取订单详情
     */
    private fun loadOrderDetail() {
        val hashMap = HashMap<String, Any>()
        hashMap["orderNo"] = orderNo

        showLoading()
        MallApiHolder.service.orderDetail(RequestBodyUtil.mapToRawBody(hashMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<OrderDetailBean>>() {
                // A non-success result leaves whatever was previously rendered on screen.
                override fun onNext(p: ResponseInfo<OrderDetailBean>) {
                    hideLoading()
                    if (p.isSuccessResult) {
                        showOrderDetail(p.data)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                }

            })
    }

    /**
     * Renders the whole screen; it runs after every load, including the reload triggered by
     * onClose.
     */
    @SuppressLint("SetTextI18n")
    fun showOrderDetail(bean: OrderDetailBean) {
        orderDetail = bean

        // The product number is the first product's productNo, or "" when the list is null or
        // empty.
        val size = bean.productList?.size ?: 0
        val productNo = if (size > 0) {
            orderDetail!!.productList[0].productNo ?: ""
        } else {
            ""
        }
        // A new dialog is built on each render with this order number and the first product
        // number; setting the callback to this routes its close event to onClose.
        payWayPopup = PayWayDialog(context, orderNo, productNo)
        payWayPopup.callback = this

        // The pay bar is hidden first so that a reload whose status is no longer 0 removes it;
        // only status 0 shows it again.
        findViewById<RelativeLayout>(R.id.rlPay).visibility = View.GONE
        // Status 2 additionally reveals the send-status and payment-time rows. Values other than 0
        // to 3 leave tvStatus unchanged.
        when (bean.orderStatus) {
            0 -> {
                findViewById<TextView>(R.id.tvStatus).text = ""
                findViewById<RelativeLayout>(R.id.rlPay).visibility = View.VISIBLE
            }
            1 -> findViewById<TextView>(R.id.tvStatus).text = ""
            2 -> {
                findViewById<TextView>(R.id.tvStatus).text = ""
                findViewById<RelativeLayout>(R.id.rlSendStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSendStatus).text = bean.sendStatusMsg
                findViewById<RelativeLayout>(R.id.rlPayTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPayTime).text = bean.paymentDate
            }
            3 -> findViewById<TextView>(R.id.tvStatus).text = ""
        }
        productAdapter.setNewData(bean.productList)

        findViewById<TextView>(R.id.tvReceiverName).text = bean.recieverName
        findViewById<TextView>(R.id.tvReceiverPhone).text = bean.recieverPhone
        findViewById<TextView>(R.id.tvReceiverAddress).text = bean.address

        // The count shown is the number of product entries, not the sum of their quantities.
        findViewById<TextView>(R.id.tvNum).text = "${bean.productList.size}"
        findViewById<TextView>(R.id.tvAmount).text = CommonUtils.formatCentsYuanLong(bean.orderAmount)

        findViewById<TextView>(R.id.tvOrderNo).text = bean.orderNo
        findViewById<TextView>(R.id.tvCreateTime).text = bean.createDate
        // The store section appears only when storeNo is non-empty.
        if (!TextUtils.isEmpty(bean.storeNo)) {
            findViewById<LinearLayout>(R.id.llStore).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStoreNameAndPhone).text =
                "${bean.storeManager}  ${bean.storeManagerMobile}"
            findViewById<TextView>(R.id.tvDeliveryType).text = bean.deliveryTypeMsg
            findViewById<TextView>(R.id.tvStoreName).text = bean.storeName
        }
        // The express section appears only when deliveryType is 1 and an express name is present.
        if (bean.deliveryType == 1) {
            if (!TextUtils.isEmpty(bean.expressName)) {
                findViewById<LinearLayout>(R.id.llExpress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvExpressName).text = bean.expressName
                findViewById<TextView>(R.id.tvExpressNo).text = bean.expressNo
            }
        }
    }

    private fun init() {
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        productAdapter = ProductListAdapter()
        // The adapter is attached before loadOrderDetail so the loaded products can be set on it.
        findViewById<RecyclerView>(R.id.rvList).layoutManager = FullyLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvList).adapter = productAdapter

        orderNo = intent.getStringExtra("orderNo") ?: ""

        loadOrderDetail()
    }

    /**
     * Runs when the pay dialog closes: it refreshes the order so the status and pay bar change,
     * and posts ValueKind.zeroValue for other subscribers.
     */
    override fun onClose() {
        loadOrderDetail()
        EventBus.getDefault().post(ValueKind(ValueKind.zeroValue))
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.flCopy -> copyOrderNo()
            // Before the first load this passes null as the phone number.
            R.id.flDial -> CommonUtils.dialPhone(orderDetail?.storeManagerMobile, this@OrderDetailActivity)
            R.id.rlPay -> {
                orderDetail?.apply {
                    // The amount comes from the most recently loaded orderAmount and is set just
                    // before the dialog is shown.
                    payWayPopup.setAmount(orderAmount)
                    payWayPopup.showPopupWindow()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because init looks up the RecyclerView.
        setContentView(R.layout.mall_activity_order_detail)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)

        init()
    }
}

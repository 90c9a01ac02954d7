/*
 * Lets the user pick a payment channel for one order and pay for it. The order number, amount,
 * product number and pay type come from the launching intent. The available channels are fetched
 * into a list whose selected row decides the payment path. Balance and points payments open a
 * password keypad, and its confirm callback sends the payment request. An Alipay payment first
 * creates a pay order, hands its message to AlipayHelper, then confirms the result through an
 * order service. Success paths open the order detail and close, while leaving through the back
 * button or back key first asks the user to confirm.
 */
package com.galbevo.commonbusiness.ui.pay

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbase.widget.FullyLinearLayoutManager
import com.galbevo.commonbusiness.R
import com.galbevo.commonbusiness.adapter.PaywayAdapter
import com.galbevo.commonbusiness.entity.PayChannelBean
import com.galbevo.commonbusiness.entity.PayChannelResultBean
import com.galbevo.commonbusiness.entity.PayOrderResultBean
import com.galbevo.commonbusiness.services.OrderPayService
import com.umeng.analytics.MobclickAgent

import app.base.BaseActivity
import app.base.Presenter
import app.common.support.AlipayHelper
import app.net.client.ServiceHolder
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.pay.dialog.ConfirmListener
import app.pay.dialog.KeyBoardPwdPopup
import app.share.popup.TipDialog
import app.util.misc.CommonUtils
import app.util.misc.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.business_activity_pay_way.*

/**
 * 选择支付方式
 *
 */
class PayWayActivity : BaseActivity<Presenter>(), ConfirmListener {

    // Created in init through initInputPwdPopup, so it exists before any pay click can reach the
    // balance or points branch.
    private lateinit var inputPwdPopup: KeyBoardPwdPopup
    // This and the next two fall back to an empty string or zero when the intent lacks the extra.
    private var orderNo: String = ""
    private var productNo: String = ""
    private var orderAmt: Long = 0L
    // Replaced on each successful channel load and passed to the adapter, so the adapter's
    // selectedPosition indexes into this list.
    private var payChannels = mutableListOf<PayChannelBean>()
    private lateinit var payAdapter: PaywayAdapter
    // Zero means no filter: loadPayChannels sends payType only when it is nonzero.
    private var payType = 0

    // Only the pay button id has an action; clicks from any other id are ignored.
    fun onClick(v: View) {
        when (v.id) {
            R.id.flPay -> {
                onPayClick()
            }
        }
    }

    // Called by the keypad popup after password entry, with the channel code that onPayClick set
    // on the popup before showing it.
    override fun onConfirm(pwd: String, payChannel: String) {
        submitPayment(pwd, payChannel)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_activity_pay_way)
        initNavigationBar(true, "选择支付方式")
        setImmersionBarColor(R.color.common_bg_white, true)
        init()
    }

    // Requests the channels for productNo, optionally narrowed by payType, and shows them in the
    // list.
    fun loadPayChannels() {
        val param = hashMapOf<String, Any>()
        if (0 != payType) {
            param["payType"] = payType
        }
        param["productNo"] = productNo

        ServiceHolder.apiService.queryPayChannel(RequestBodyUtil.mapToRawBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<PayChannelResultBean>>() {
                    override fun onNext(info: ResponseInfo<PayChannelResultBean>) {
                        if (info.isSuccessResult) {
                            // Example: with orderAmt 0 and a response of AliPay and AccBalancePay,
                            // only the AccBalancePay entry is kept.
                            payChannels = if (orderAmt > 0) {
                                info.data.channelList
                            } else {
                                //订单金额为0时只保留余额支付
                                info.data.channelList.filter { it.channelCode == "AccBalancePay" }.toMutableList()
                            }
                            // A non-success result leaves the previous list in place, so an empty
                            // list stays empty and a pay click then shows a toast.
                            payAdapter.setNewData(payChannels)
                        }
                    }
                })
    }

    fun initInputPwdPopup() {
        inputPwdPopup = KeyBoardPwdPopup(context)
        inputPwdPopup.setCallback(this)
    }

    fun goToOrderDetail() {
        ARouter.getInstance().build("/mall/orderDetail")
                .withString("orderNo", orderNo)
                .navigation()
        finish()
    }

    // Branches on the channel code of the selected row: AccBalancePay, AliPay or AccIntegralPay.
    // Any other code does nothing.
    fun onPayClick() {
        if (payChannels.size == 0) {
            ToastUtils.showShortToast("未选择支付方式")
            return
        }
        // Depends on selectedPosition falling inside payChannels.
        val payChannelCode = payChannels[payAdapter.selectedPosition].channelCode
        if ("AccBalancePay" == payChannelCode) {
            //余额支付
            val buddyDetailBean = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean
            // A flag of 1 means a payment password exists. Any other value sends the user to the
            // password setup screen with type 0 instead of opening the keypad.
            if (buddyDetailBean.isPwdSetFlag == 1) {//检查是否设置了支付密码
                inputPwdPopup.setPayChannel("AccBalancePay")
                inputPwdPopup.showPopupWindow()
            } else {
                //去设置支付密码
                ARouter.getInstance().build("/hclm/payPwd")
                    .withInt("type", 0)
                    .navigation()
            }
        } else if ("AliPay" == payChannelCode) {
            // Alipay needs no password here: the server builds the order, and its orderPayMsg is
            // passed on to payAlipayOrder.
            val params = hashMapOf<String, Any>()
            params["orderNo"] = orderNo
            params["channelCode"] = payChannels[payAdapter.selectedPosition].channelCode
            ServiceHolder.apiService.createPayOrder(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<PayOrderResultBean>>() {
                    override fun onNext(info: ResponseInfo<PayOrderResultBean>) {
                        if (info.isSuccessResult) {
                            payAlipayOrder(info.data.orderPayMsg)
                        }
                    }
                })
        }else if ("AccIntegralPay" == payChannelCode) {
            //积分支付
            val buddyDetailBean = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean
            // Same check as the balance branch; only the channel code handed to the popup differs.
            if (buddyDetailBean.isPwdSetFlag == 1) {//检查是否设置了支付密码
                inputPwdPopup.setPayChannel("AccIntegralPay")
                inputPwdPopup.showPopupWindow()
            } else {
                //去设置支付密码
                ARouter.getInstance().build("/hclm/payPwd")
                    .withInt("type", 0)
                    .navigation()
            }
        }
    }

    // Sends the order number, channel and password to create the payment. The loading indicator is
    // hidden in both onNext and onError, so it clears on either outcome.
    fun submitPayment(pwd: String, payChannel: String) {
        showLoading("支付中")
        val param = hashMapOf<String, Any>()
        param["orderNo"] = orderNo
        param["channelCode"] = payChannel
        param["payPwd"] = pwd
        ServiceHolder.apiService.createPayOrder(RequestBodyUtil.mapToRawBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PayOrderResultBean>>() {

                    override fun onNext(info: ResponseInfo<PayOrderResultBean>) {
                        hideLoading()
                        // A non-success result only hides the loading indicator and leaves the
                        // user on this screen to retry.
                        if (info.isSuccessResult) {
                            ToastUtils.showLongToast("支付成功")
                            // Records an analytics event only after a successful balance or points
                            // payment.
                            MobclickAgent.onEvent(this@PayWayActivity,"MallCommodityPay")
                            goToOrderDetail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        super.onError(e)
                    }
                })
    }

    /**
     * 支付宝app支付
     */
    fun payAlipayOrder(info: String) {
        // The indicator stays up until the order service reports back or the Alipay call errors.
        showLoading("支付中")
        AlipayHelper(context as BaseActivity<*>).payByAlipay(info)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // The returned payResult string is not read. The outcome is instead confirmed by
                // asking OrderPayService about orderNo.
                override fun onNext(payResult: String) {
                    val orderPlayService =
                        ARouter.getInstance().build("/mall/orderService").navigation() as OrderPayService
                    // The first callback handles confirmed payment. The second shows a "still
                    // processing" timeout toast, yet it still opens the order detail so the user
                    // can follow the order.
                    orderPlayService.pay(orderNo, {
                        hideLoading()
                        goToOrderDetail()
                        MobclickAgent.onEvent(this@PayWayActivity,"MallCommodityPay")
                        finish()
                    }, {
                        hideLoading()
                        ToastUtils.showLongToast("支付超时,订单处理中")
                        goToOrderDetail()
                    })
                }

                // Shows the error's message as a toast and keeps the activity open.
                override fun onError(e: Throwable) {
                    hideLoading()
                    ToastUtils.showLongToast(e.message)
                }
            })
    }

    // Reads the intent extras before anything uses them. loadPayChannels runs last because its
    // callback writes to payAdapter, which must already be built.
    fun init() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            showCancelTip()
        }
        orderNo = intent.getStringExtra("orderNo") ?: ""
        orderAmt = intent.getLongExtra("orderAmt", 0L)
        productNo = intent.getStringExtra("productNo") ?: ""
        payType = intent.getIntExtra("payType", 0)
        // orderAmt is in cents and is formatted for display.
        tvAmount.text = CommonUtils.formatCentsPlainLong(orderAmt)
        payAdapter = PaywayAdapter()

        rvList.layoutManager = FullyLinearLayoutManager(context)
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).apply {
            margin(context.resources.getDimension(R.dimen.dp_15).toInt(), 0)
            color(ContextCompat.getColor(context, R.color.common_line))
            size(context.resources.getDimension(R.dimen.dp_0_5).toInt())
        }.build())
        rvList.adapter = payAdapter
        // Repaints only the old and new rows, and only when the selection actually changes.
        // Example: moving from row 0 to row 2 refreshes rows 2 and 0.
        payAdapter.setOnItemClickListener { adapter, view, position ->
            if (payAdapter.selectedPosition != position) {
                val lastPosition = payAdapter.selectedPosition
                payAdapter.selectedPosition = position
                payAdapter.notifyItemChanged(position)
                payAdapter.notifyItemChanged(lastPosition)
            }
        }
        // The child id must be registered, or taps on the tip icon never reach the child click
        // listener below.
        payAdapter.addChildClickViewIds(R.id.ivTip)
        payAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivTip) {
                // The tip icon opens the points help text without changing the selected row.
                showIntegralTip()
            }
        }

        initInputPwdPopup()
        loadPayChannels()
    }

    /**
     * 积分帮助提示
     */
    fun showIntegralTip() {
        val tipDialog = TipDialog(context)
        val tipMsgBean = TipMsgBean().apply {
            tipContent = "一个积分等于一元，积分支付将直接从账户扣除，使用积分之前需设置支付密码"
            // With needCancel false the dialog shows only the confirm button, which just dismisses
            // it.
            needCancel = false
        }
        tipDialog.setTipMsgBean(tipMsgBean)
        tipDialog.setOnButtonClickListener(View.OnClickListener {
            when (it?.id) {
                R.id.ll_sure -> {
                    tipDialog.dismiss()
                }
            }
        })
        tipDialog.showPopupWindow()
    }

    /**
     * 中途取消支付提示
     */
    fun showCancelTip() {
        val tipDialog = TipDialog(context)
        val tipMsgBean = TipMsgBean().apply {
            // Confirming sends the user to the order list and closes this screen. Cancelling only
            // dismisses the dialog so payment can continue.
            tipContent = "您的订单在30分钟之内未支付将会取消，请尽快完成支付"
            needCancel = true
            tipSure = "确认离开"
            tipCancel = "继续支付"
        }
        tipDialog.setTipMsgBean(tipMsgBean)
        tipDialog.setOnButtonClickListener(View.OnClickListener {
            when (it?.id) {
                R.id.ll_sure -> {
                    // Opens the order list rather than the order detail, since the order is still
                    // unpaid.
                    ARouter.getInstance().build("/mall/order").navigation()
                    finish()
                }
                R.id.ll_cancel -> {
                    tipDialog.dismiss()
                }
            }
        })
        tipDialog.showPopupWindow()
    }


    // The back key shows the same leave prompt as the back button.
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            showCancelTip()
            // Returning true consumes the key release, so super's default back handling does not
            // close the activity.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

}

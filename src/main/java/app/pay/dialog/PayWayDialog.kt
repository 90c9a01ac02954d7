/*
 * Lets the user pick a payment channel for an order in a popup anchored to the bottom of the
 * screen, then pays through that channel. When it is built, it wires up the list and buttons and
 * at once requests the channels for productNo. The returned list is kept in channels and given to
 * the adapter, whose selectedPosition is the only record of the user's choice. The pay button
 * routes by channelCode: "AliPay" creates a server order and passes its payment message to
 * AlipayHelper, while the balance and integral channels either open KeyBoardPwdPopup or navigate
 * to a password-setup route. The password popup calls back through onConfirm into payWithPwd, and
 * callback is told when a payment path finishes.
 */
package app.pay.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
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
import app.base.BaseActivity
import app.common.support.AlipayHelper
import app.net.client.ServiceHolder
import app.share.popup.TipDialog
import app.util.misc.CommonUtils
import app.util.misc.ToastUtils
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow
import java.util.HashMap
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Implements ConfirmListener so that pwdPopup can report the entered password and its channel back
 * through onConfirm.
 */
class PayWayDialog(context: Context,
                   private val orderNo: String,
                   private val productNo: String) : BasePopupWindow(context), View.OnClickListener, ConfirmListener {

    private var tvAmount: TextView
    private val adapter: PaywayAdapter = PaywayAdapter()
    /**
     * Starts empty and is replaced whole by the server's channelList on a successful load; its
     * indices must match the adapter rows because onPayClick reads it by adapter.selectedPosition.
     */
    private var channels: MutableList<PayChannelBean> = mutableListOf()
    private var rvList: RecyclerView

    /**
     * Created once in init and reused for every balance or integral payment; setPayChannel is
     * called before each show so the confirm callback carries the current channel.
     */
    private var pwdPopup: KeyBoardPwdPopup

    /**
     * Notified by the Alipay and password payment paths; when null, the notification is simply
     * skipped.
     */
    var callback: CloseListener? = null

    init {
        setPopupGravity(Gravity.BOTTOM)
        setAllowDismissWhenTouchOutside(true)
        this.rvList = findViewById(R.id.rvList)
        this.tvAmount = findViewById(R.id.tvAmount)
        val confirm = findViewById<FrameLayout>(R.id.flPay)
        val close = findViewById<ImageView>(R.id.ivClose)
        confirm.setOnClickListener(this)
        close.setOnClickListener(this)

        val layoutParams = FullyLinearLayoutManager(getContext())
        rvList.layoutManager = layoutParams
        val itemDecoration = HorizontalDividerItemDecoration.Builder(getContext())
        itemDecoration.margin(getContext().resources.getDimension(R.dimen.dp_15).toInt(), 0)
        itemDecoration.color(ContextCompat.getColor(getContext(), R.color.common_line))
        itemDecoration.size(getContext().resources.getDimension(R.dimen.dp_0_5).toInt())
        rvList.addItemDecoration(itemDecoration.build())
        rvList.adapter = adapter

        // Registering ivTip is what lets the child click listener below fire for that icon in each
        // row.
        adapter.addChildClickViewIds(R.id.ivTip)

        // Only a changed selection refreshes, and it redraws both the new row and the previous one
        // so just one row looks selected; for example, moving from 0 to 2 notifies rows 2 and 0.
        adapter.setOnItemClickListener { _, _, position ->
            val old = adapter.selectedPosition
            if (old != position) {
                adapter.selectedPosition = position
                adapter.notifyItemChanged(position)
                adapter.notifyItemChanged(old)
            }
        }

        adapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.ivTip -> {
                    showIntegralTip()
                }
            }
        }

        // Runs from the constructor so the list fills without any call from the caller; until the
        // request succeeds, channels stays empty.
        loadChannels()

        pwdPopup = KeyBoardPwdPopup(getContext())
        pwdPopup.setCallback(this)
    }

    /**
     * The amount is display-only, and callers must set it themselves because the dialog never
     * fetches it.
     */
    fun setAmount(amount: Long) {
        tvAmount.text = CommonUtils.formatCentsPlainLong(amount)
    }

    /**
     * Both loading helpers cast the popup's context to BaseActivity, so the dialog must be built
     * with such an activity, or these calls throw ClassCastException.
     */
    fun hideLoading2() {
        (getContext() as BaseActivity<*>).hideLoading()
    }

    fun showLoading2() {
        (getContext() as BaseActivity<*>).showLoading("支付中")
    }

    fun onPayClick() {
        // The selected row index is looked up in channels, and the tap is ignored until the list
        // holds that position; it stays empty until loadChannels succeeds.
        val channel = channels.getOrNull(adapter.selectedPosition)?.channelCode ?: return
        // AliPay needs a server order first: only a successful response starts launchPay and
        // closes this popup, and a failed one leaves it open.
        if ("AliPay" == channel) {
            val map = HashMap<String, Any>()
            map.put("orderNo", orderNo)
            map.put("channelCode", channels[adapter.selectedPosition].channelCode)
            ServiceHolder.apiService.createPayOrder(RequestBodyUtil.mapToRawBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResponseObserver<ResponseInfo<PayOrderResultBean>>() {
                        override fun onNext(t: ResponseInfo<PayOrderResultBean>) {
                            if (t.isSuccessResult) {
                                launchPay(t.data.orderPayMsg)
                                dismiss()
                            }
                        }
                    })
        } else if ("AccBalancePay" == channel) {
            // The balance and integral branches follow the same flow. If a payment password is set
            // (isPwdSetFlag == 1), the keypad popup opens for this channel; otherwise the user is
            // routed to /hclm/payPwd with type 0 and this popup stays open. The cast requires
            // serviceManager to hold a BuddydetailBean under that key.
            val buddy = BaseApplication.getInstance().serviceManager["BUDDY_DETAIL_KEY"] as BuddydetailBean
            if (buddy.isPwdSetFlag == 1) {
                pwdPopup.setPayChannel(channel)
                pwdPopup.showPopupWindow()
            } else {
                val path = "/hclm/payPwd"
                val payPwdService = ARouter.getInstance().build(path)
                payPwdService.withInt("type", 0)
                payPwdService.navigation()
            }
        } else if ("AccIntegralPay" == channel) {
            val buddy = BaseApplication.getInstance().serviceManager["BUDDY_DETAIL_KEY"] as BuddydetailBean
            if (buddy.isPwdSetFlag == 1) {
                pwdPopup.setPayChannel(channel)
                pwdPopup.showPopupWindow()
            } else {
                val path = "/hclm/payPwd"
                val payPwdService = ARouter.getInstance().build(path)
                payPwdService.withInt("type", 0)
                payPwdService.navigation()
            }
        }
    }

    /**
     * Posts productNo and, on success, replaces channels and the adapter data together so the two
     * stay index-aligned; a failed response keeps the earlier list.
     */
    fun loadChannels() {
        val map = HashMap<String, Any>()
        map["productNo"] = productNo
        ServiceHolder.apiService.queryPayChannel(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<PayChannelResultBean>>() {
                    override fun onNext(t: ResponseInfo<PayChannelResultBean>) {
                        if (t.isSuccessResult) {
                            channels = t.data.channelList
                            adapter.setNewData(channels)
                        }
                    }
                })
    }

    /**
     * Shows the loading indicator, then runs the Alipay flow on the io scheduler. Each emitted
     * result asks the OrderPayService found at /mall/orderService to settle orderNo, and both of
     * its lambdas hide loading and notify callback. An error hides loading and shows its message
     * in a toast without notifying callback.
     */
    fun launchPay(orderPayMsg: String) {
        showLoading2()
        AlipayHelper(getContext() as BaseActivity<*>).payByAlipay(orderPayMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: String) {
                        val pathStr = "/mall/orderService"
                        val service = ARouter.getInstance().build(pathStr).navigation() as OrderPayService
                        service.pay(orderNo, {hideLoading2(); callback?.onClose() }, {hideLoading2(); callback?.onClose()})
                    }

                    override fun onError(e: Throwable) {
                        hideLoading2()
                        ToastUtils.showLongToast(e.message)
                    }

                    override fun onComplete() {

                    }

                })
    }

    /**
     * Builds a tip dialog with a single button and no cancel option; its ll_sure button only
     * closes it.
     */
    fun showIntegralTip() {
        val dialog = TipDialog(getContext())
        val bean = TipMsgBean()
        bean.setTipContent("一个积分等于一元，积分支付将直接从账户扣除，使用积分之前需设置支付密码")
        bean.setNeedCancel(false)
        dialog.setTipMsgBean(bean)
        dialog.setOnButtonClickListener(View.OnClickListener { view ->
            run {
                when (view?.id) {
                    R.id.ll_sure -> {
                        dialog.dismiss()
                    }
                }
            }
        })
        dialog.showPopupWindow()
    }

    /**
     * Supplies the layout whose views init looks up by id.
     */
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.business_popup_pay_way)
    }

    /**
     * flPay starts payment for the current selection; ivClose only dismisses, without notifying
     * callback.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.flPay -> {
                onPayClick()
            }
            R.id.ivClose -> {
                dismiss()
            }
        }
    }

    /**
     * Sends orderNo, the channel and the password in one createPayOrder request and passes the
     * response through ResponseMapper before the observer sees it. On success it shows a toast,
     * notifies callback and dismisses; a non-success response only hides loading, and an error
     * hides loading before the base observer handles it.
     */
    fun payWithPwd(pwd: String, payChannel: String) {
        showLoading2()
        val map = HashMap<String, Any>()
        map.put("orderNo", orderNo)
        map.put("channelCode", payChannel)
        map.put("payPwd", pwd)
        ServiceHolder.apiService.createPayOrder(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PayOrderResultBean>>() {
                    override fun onNext(t: ResponseInfo<PayOrderResultBean>) {
                        hideLoading2()
                        if (t.isSuccessResult) {
                            ToastUtils.showLongToast("支付成功")
                            callback?.onClose()
                            dismiss()
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading2()
                        super.onError(e)
                    }
                })
    }

    /**
     * Called by KeyBoardPwdPopup once a password is entered; payChannel is the value that
     * onPayClick set with setPayChannel.
     */
    override fun onConfirm(pwd: String, payChannel: String) {
        payWithPwd(pwd, payChannel)
    }
}

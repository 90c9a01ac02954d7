/*
 * Shows one tab of the order list, filtered by a tab index and a product type passed to
 * newInstance, with paging driven by the base list class through loadData and ListObserver. Row
 * buttons open a pay dialog, a cancel-confirmation dialog or a receipt-confirmation dialog. A
 * successful cancel or receipt request, and the closing of the pay dialog, each post a ValueKind
 * zeroValue event. Each instance stays registered on EventBus from onCreate to onDestroy and
 * answers that event with an auto-refresh, so every live order-list tab reloads after any of these
 * actions.
 */
package mall.orders

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.Presenter
import app.common.kind.ValueKind
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.base.list.BaseListFragment
import app.mall.network.MallApiHolder
import app.pay.dialog.CloseListener
import app.pay.dialog.PayWayDialog
import app.share.popup.TipDialog
import app.util.misc.RxHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.mall.R
import com.galbevo.mall.adapter.OrderListAdapter
import com.galbevo.mall.entity.OrderListBean
import com.galbevo.mall.ui.order.OrderDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 订单列表
 */
class OrderListFragment : BaseListFragment<Presenter, OrderListBean>(), CloseListener {
    /**
     * Tab index read from the arguments; loadData translates it into the server's orderStatus
     * code.
     */
    var orderStatus = 0
    /**
     * 0 means no product filter, so loadData leaves productType out of the request.
     */
    var productType = 0

    companion object {
        /**
         * Stores the values under "type" and "product_type", the keys onCreate reads back.
         */
        fun newInstance(type: Int, productType: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putInt("product_type", productType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        EventBus.getDefault().register(this)
        arguments?.apply {
            productType = getInt("product_type")
            orderStatus = getInt("type")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; only zeroValue triggers a refresh, and other kinds are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueKind) {
        when (event.kind) {
            ValueKind.zeroValue -> {
                getRefreshLayout().autoRefresh() //下拉刷新
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * One dialog serves both the cancel and the receipt flows. Each show method replaces its
     * message and click listener before showing it, so the flow opened last decides what its
     * buttons do.
     */
    private val loadingDialog: TipDialog by lazy {
        TipDialog(requireActivity())
    }

    /**
     * Back press is disabled, so the user must pick a button: confirm sends the cancel request and
     * dismisses the dialog, and cancel only dismisses it.
     */
    private fun showCancelDialog(orderNo: String) {
        val bean = TipMsgBean()
        bean.apply {
            setTipTitle("")
            setTipCancel("")
            setTipSure("")
            setTipContent("")
            setBackPressEnable(false)
            setNeedCancel(true)
        }
        loadingDialog.setTipMsgBean(bean)
        loadingDialog.setOnButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_sure -> {
                        requestCancelOrder(orderNo)
                        loadingDialog.dismiss()
                    }
                    R.id.ll_cancel -> loadingDialog.dismiss()
                }
            }
        })
        loadingDialog.showPopupWindow()
    }

    private fun requestCancelOrder(orderNo: String) {
        val map = hashMapOf<String, Any?>().apply {
            put("orderNo", orderNo)
        }
        // The loading indicator stays up until a response reaches onNext.
        showLoading()
        val call = MallApiHolder.getService().cancelExchangeOrder(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                hideLoading()
                if (t.isSuccessResult()) {
                    // The event reaches onMessageEvent of every registered order-list fragment,
                    // this one included, and each of them refreshes.
                    EventBus.getDefault().post(ValueKind(ValueKind.zeroValue))
                }
            }
        })
    }

    /**
     * Follows the same dialog pattern as showCancelDialog, but the confirm button sends the
     * receipt confirmation instead.
     */
    private fun showReceiptDialog(orderNo: String) {
        val bean = TipMsgBean()
        bean.apply {
            setTipTitle("")
            setTipCancel("")
            setTipSure("")
            setTipContent("是否确认收到兑换机具？")
            setBackPressEnable(false)
            setNeedCancel(true)
        }
        loadingDialog.setTipMsgBean(bean)
        loadingDialog.setOnButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_sure -> {
                        requestConfirmReceipt(orderNo)
                        loadingDialog.dismiss()
                    }
                    R.id.ll_cancel -> loadingDialog.dismiss()
                }
            }
        })
        loadingDialog.showPopupWindow()
    }

    private fun requestConfirmReceipt(orderNo: String) {
        val map = hashMapOf<String, Any?>().apply {
            put("orderNo", orderNo)
        }
        showLoading()
        val call = MallApiHolder.getService().intExchangeOrderConfirm(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                hideLoading()
                if (t.isSuccessResult()) {
                    EventBus.getDefault().post(ValueKind(ValueKind.zeroValue))
                }
            }
        })
    }

    /**
     * page is handed to ListObserver, which decides how the result is applied; the page number
     * sent comes from getPageIndex.
     */
    override fun loadData(page: Int) {
        val map = hashMapOf<String, Any?>().apply {
            if (productType != 0) {
                put("productType", productType)
            }
            // Tab-to-server code mapping: tab 1 sends 0, tab 2 sends 4, tab 3 sends 5 and tab 4
            // sends 2. Any other tab, such as 0, sends no orderStatus at all, so that request is
            // not filtered by status.
            when (orderStatus) {
                1 -> put("orderStatus", 0)
                2 -> put("orderStatus", 4)
                3 -> put("orderStatus", 5)
                4 -> put("orderStatus", 2)
            }
            put("pageIndex", getPageIndex())
            put("pageSize", 10)
        }
        MallApiHolder.getService().orderList(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindToLife<ResponseInfo<PagingBean<OrderListBean>>>())
            .map(ResponseMapper())
            .subscribe(ListObserver(page))
    }

    /**
     * Rebuilt on each pay tap; as a lateinit property it holds no value until the first tap.
     */
    private lateinit var mPayWayPopup: PayWayDialog
    override fun initView() {
        setAdapter(OrderListAdapter())
        // Starts the first page load once the adapter is in place.
        getRefreshLayout().autoRefresh()

        getAdapter().setOnItemClickListener { adapter, view, position ->
            val bean = getAdapter().getItem(position) as OrderListBean
            startActivity(activity?.let { Intent(it, OrderDetailActivity::class.java).putExtra("orderNo", bean.orderNo) })
        }

        getAdapter().apply {
            // The adapter only reports clicks on child view ids registered here, so a new row
            // button also needs its id added.
            addChildClickViewIds(R.id.flPay)
            addChildClickViewIds(R.id.flCancelOrder)
            addChildClickViewIds(R.id.flSure)
            setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view, position: Int ->
                val bean = getAdapter().getItem(position) as OrderListBean
                when (view.id) {
                    R.id.flPay -> {
                        // The dialog receives the product number of the first order detail entry,
                        // or an empty string when that list is null or empty.
                        val productNo = if (bean.orderDetailList != null && bean.orderDetailList!!.size > 0) {
                            bean.orderDetailList!![0].productNo
                        } else {
                            ""
                        }
                        mPayWayPopup =
                            PayWayDialog(requireActivity(), bean.orderNo, productNo)
                        mPayWayPopup.setAmount(bean.orderAmount)
                        // Registers this fragment as the dialog's CloseListener, so closing the
                        // dialog reaches onClose.
                        mPayWayPopup.callback = this@OrderListFragment
                        mPayWayPopup.showPopupWindow()
                    }
                    R.id.flCancelOrder -> {
                        showCancelDialog(bean.orderNo)
                    }
                    R.id.flSure -> {
                        showReceiptDialog(bean.orderNo)
                    }
                }
            }
        }
    }

    override fun onClose() {
        // Posts the refresh event, so every order-list tab reloads after the pay dialog closes,
        // whatever the payment outcome.
        EventBus.getDefault().post(ValueKind(ValueKind.zeroValue))
    }
}

/*
 * Shows the warehouse shipping screen for an exchange order. It reads an ExchangeOrderBean from
 * the launching Intent, shows receiver and product details, and offers two tabs for picking serial
 * numbers, either as a range or machine by machine. Tapping send asks for courier name and number
 * through SendPopup, or only asks for confirmation when deliveryType is 2. Both paths end in
 * submitExpress, which builds the request from whichever tab is current. deviceCount is set while
 * the order is shown, and the per-machine tab must match it; scan results that reach this activity
 * are rebroadcast over EventBus.
 */
package com.galbevo.mall.ui.exchangeOrder

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.mall.R
import com.galbevo.mall.entity.ExchangeOrderBean
import com.galbevo.mall.entity.ExchangeOrderItemBean
import com.huawei.hms.ml.scan.HmsScan
import app.base.BaseActivity
import app.base.Presenter
import app.common.kind.ValueKind
import mall.exchange.popup.SendPopup
import mall.exchange.fragment.MachineSelectFragment
import mall.exchange.fragment.SnRangeFragment
import app.mall.network.MallApiHolder
import app.share.popup.TipDialog
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

class ExchangeStoreSendActivity : BaseActivity<Presenter>() {
    private var orderBean: ExchangeOrderBean? = null
    /**
     * Stays 0 when the order has no product item, and per-machine submission is then always
     * refused.
     */
    private var deviceCount: Int = 0 // 需要发货的设备数量

    /**
     * The order matters: index 0 must be the range tab and index 1 the per-machine tab, because
     * initData picks the fragment type by title and submitExpress casts fragments by position.
     */
    private val tabTitles = arrayOf("号段发货", "逐台发货")
    private val fragments = ArrayList<Fragment>()
    private val clipboardManager by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }
    /**
     * Created once and reused; its send listener is replaced each time the send button is tapped.
     */
    private val inputDialog by lazy { SendPopup(this) }
    private val tipDialog by lazy { TipDialog(this) }

    private fun copyToClipboard(text: String) {
        val clipData = ClipData.newPlainText("text", text)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示发货确认弹窗（不需要物流信息时）
     */
    private fun showSendConfirm() {
        val tipMsg = TipMsgBean()
        tipMsg.tipTitle = "温馨提示"
        tipMsg.tipCancel = "取消"
        tipMsg.tipSure = "确认"
        tipMsg.tipContent = "是否确认发货"
        // With back press disabled, only the two buttons close the dialog.
        tipMsg.backPressEnable = false
        tipMsg.needCancel = true
        tipDialog.setTipMsgBean(tipMsg)
        tipDialog.setOnButtonClickListener(View.OnClickListener { view ->
            when (view.id) {
                R.id.ll_sure -> {
                    tipDialog.dismiss()
                    // 不需要物流信息时，传空字符串
                    submitExpress("", "")
                }
                R.id.ll_cancel -> {
                    tipDialog.dismiss()
                }
            }
        })
        tipDialog.showPopupWindow()
    }

    private fun initData() {
        // Listeners are bound before the null check, so the copy and send buttons respond even
        // when no order arrived.
        bindClickListeners()
        
        // 从Intent获取订单数据
        orderBean = intent.getSerializableExtra("orderBean") as ExchangeOrderBean?
        
        if (orderBean == null) {
            ToastUtils.showShortToast("订单有误")
            // Returning here leaves the tabs and fragment list empty.
            return
        }

        showOrderInfo()

        // 初始化Tab页面
        for (title in tabTitles) {
            val fragment = when (title) {
                "号段发货" -> {
                    // Reuses a fragment the FragmentManager already holds, such as after the
                    // activity is recreated, instead of adding a second instance of the same type.
                    supportFragmentManager.fragments.firstOrNull { it is SnRangeFragment } ?: SnRangeFragment.create()
                }
                else -> {
                    // 传递产品类型
                    supportFragmentManager.fragments.firstOrNull { it is MachineSelectFragment }
                        ?: MachineSelectFragment.newInstance(orderBean?.productType ?: 0)
                }
            }
            fragments.add(fragment)
        }
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager>(R.id.vp), tabTitles, this, fragments)

        // Starting on tab 0 means a submission with no tab change uses range mode.
        findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
    }

    /**
     * 提交发货信息
     * @param expressName 物流公司（不需要时为空字符串）
     * @param expressNo 物流单号（不需要时为空字符串）
     */
    private fun submitExpress(expressName: String, expressNo: String) {
        val map = HashMap<String, Any>()
        map["orderNo"] = orderBean?.orderNo ?: ""

        // 根据当前Tab确定划拨类型
        val currentTabIndex = findViewById<SlidingTabLayout>(R.id.tab).currentTab

        // 号段发货
        if (currentTabIndex == 0) {
            map["transType"] = 1 // 号段划拨
            val snFragment = fragments[0] as SnRangeFragment
            // getSnNumbers is read as a two-element array: index 0 is the start serial and index 1
            // the end serial. If either is null or empty, a toast is shown and no request is made.
            val snRange = snFragment.getSnNumbers()
            if (snRange[0].isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入起始号段")
                return
            }
            if (snRange[1].isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入起始号段")
                return
            }
            map["startSn"] = snRange[0]
            map["endSn"] = snRange[1]
        } else {
            // 逐台划拨
            map["transType"] = 2
            val machineFragment = fragments[1] as MachineSelectFragment
            // Per-machine mode needs exactly deviceCount selections.
            val selectedSns = machineFragment.getSelectedSnNos()

            // 验证选择的设备数量
            if (deviceCount == 0 || selectedSns.size != deviceCount) {
                ToastUtils.showShortToast("请选择${deviceCount}台设备")
                return
            }

            // With deviceCount 3 and serials A, B and C chosen, snNo becomes "A,B,C"; choosing 2
            // or 4 shows the prompt and returns above.
            map["snNo"] = selectedSns.joinToString(",")
        }
        // Both express fields are always sent, as empty strings when the confirmation path was
        // taken.
        map["expressNo"] = expressNo
        map["expressName"] = expressName

        showLoading()
        val call = MallApiHolder.getService().intExchangeOrderSend(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(bean: ResponseInfo<*>) {
                // Loading is hidden only inside onNext; on a non-success result nothing more
                // happens here, so the screen stays open.
                hideLoading()
                if (bean.isSuccessResult) {
                    ToastUtils.showShortToast("划拨成功")
                    // Other screens can react to this event; the order list is then opened on top
                    // of this activity.
                    EventBus.getDefault().post(ValueKind(ValueKind.oneValue))
                    startActivity(Intent(this@ExchangeStoreSendActivity, ExchangeOrderActivity::class.java))
                }
            }
        })
    }

    private fun bindClickListeners() {
        findViewById<HcTextView>(R.id.tvCopy).setOnClickListener {
            val text = findViewById<TextView>(R.id.tvReceiver).text.toString()
            copyToClipboard(text.trim())
        }

        findViewById<HcTextView>(R.id.tvSend).setOnClickListener {
            // 判断订单是否需要物流信息
            if (orderBean != null && orderBean?.deliveryType == 2) {
                showSendConfirm()
            } else {
                // 显示发货输入对话框（需要物流信息）
                inputDialog.setSendListener { name, code ->
                    if (name.isEmpty() || code.isEmpty()) {
                        ToastUtils.showShortToast("请输入快递信息")
                        return@setSendListener
                    }
                    inputDialog.dismiss()
                    submitExpress(name, code)
                }
                inputDialog.showPopupWindow()
            }
        }
    }

    private fun showOrderInfo() {
        orderBean?.let {
            // 收货人信息
            findViewById<TextView>(R.id.tvReceiver).text = "${it.recieverName} ${it.recieverPhone}"
            findViewById<TextView>(R.id.tvReceiverAddress).text = "${it.address}"

            // 获取产品信息
            var productItem: ExchangeOrderItemBean? = null

            // Only the first item of either list is used.
            it.orderDetailList?.let { details ->
                if (details.isNotEmpty()) {
                    productItem = details[0] as ExchangeOrderItemBean
                }
            }

            // productList不为空时优先使用productList
            it.productList?.let { products ->
                if (products.isNotEmpty()) {
                    productItem = products[0] as ExchangeOrderItemBean
                }
            }

            productItem?.let { product ->
                findViewById<TextView>(R.id.tvProductName).text = "${product.productName}"
                findViewById<TextView>(R.id.tvProductNum).text = "数量：${product.productNum}台"
                // This count becomes the exact selection size submitExpress demands in per-machine
                // mode.
                deviceCount = product.productNum
                ImageLoader2.loadRounded(
                    product.iconImg,
                    findViewById<ImageView>(R.id.ivProductIcon),
                    resources.getDimension(R.dimen.dp_4).toInt()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes read an HmsScan under SCAN_RESULT and post its showResult, or an
        // empty string when data or the extra is missing. They differ only in the ValueKind
        // posted: twoValue for 1003 and threeValue for 1004.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            val hmsScan = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            val scanResult = hmsScan?.showResult ?: ""
            EventBus.getDefault().post(ValueKind(ValueKind.twoValue, scanResult))
        }
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            val hmsScan = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            val scanResult = hmsScan?.showResult ?: ""
            EventBus.getDefault().post(ValueKind(ValueKind.threeValue, scanResult))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_exchange_store_send)
        initNavigationBar(true, "仓库发货")
        setImmersionBarColor(R.color.common_bg_white, true)
        // initData runs after setContentView because it looks up views by id.
        initData()
    }
}

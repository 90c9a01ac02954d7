/*
 * Drives an order confirmation screen: it reads the product, quantity, prices, spec and color from
 * the launching intent and shapes the layout by the product's buyFlag and category. It then
 * preloads the first address of the user's address list. The warehouse, exchange target and
 * address pickers are opened through ARouter with request codes 100, 109 and 101; their results
 * come back through onActivityResult into the selection fields and matching views. On submit,
 * checkInput validates those fields, a request map is built and posted to addOrder, and on success
 * the payment screen opens and this activity finishes.
 */
package com.galbevo.mall.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcLinearLayout
import com.galbevo.commonbusiness.entity.AddressBean
import com.galbevo.commonbusiness.entity.StoreListBean.StoreBean
import com.galbevo.commonbusiness.ui.pay.PayWayActivity
import com.galbevo.mall.R
import com.galbevo.mall.entity.CommodityDetailBean
import com.galbevo.mall.entity.OrderResultBean
import com.umeng.analytics.MobclickAgent
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.ImageLoader2
import app.util.misc.ToastUtils
import app.util.misc.CommonUtils
import app.net.client.ServiceHolder
import app.mall.network.MallApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.intentFor

class AddOrderActivity : BaseActivity<Presenter>(), View.OnClickListener {

    /**
     * Set from the "detailBean" extra in init; checkInput, submitOrder and init force-unwrap it,
     * so they rely on it being set there.
     */
    private var commodityDetail: CommodityDetailBean? = null
    /**
     * Taken from the "num" extra, with 0 as the default; it is sent as productNum and passed as
     * amount to both store pickers.
     */
    private var quantity: Int = 0
    /**
     * Read from the "totalPrice" extra and never recomputed from quantity and unitPrice. It is
     * sent as both productAmount and orderAmount, and passed on as orderAmt to the payment screen.
     */
    private var totalPrice: Long = 0
    private var unitPrice: Long = 0
    /**
     * Assigned only by a request-100 result; it is required only when buyFlag is not 1 and
     * category is 1.
     */
    private var warehouseStore: StoreBean? = null
    /**
     * Assigned only by a request-109 result; a storeType of 2 changes both how it is shown and the
     * bizType that is sent.
     */
    private var exchangeStore: StoreBean? = null
    /**
     * Filled either by the default-address load or by a request-101 result; it must be non-null
     * when deliveryType is 0.
     */
    private var receiverAddress: AddressBean? = null
    /**
     * Index of the checked child in rgCheck; index 0 requires an address and is sent as
     * deliveryType 1, while any other index is sent as 2.
     */
    private var deliveryType: Int = 0
    private var spec: String = ""
    private var specList: ArrayList<String> = ArrayList<String>()
    private var color: String = ""

    /**
     * Fetches the address list and, on the main thread, keeps only its first entry. An empty list
     * or a failed result leaves receiverAddress and the address views as they were.
     */
    private fun loadDefaultAddress() {
        showLoading()

        val call = ServiceHolder.apiService.queryAddressList(
            RequestBodyUtil.commonParams()
        )
        call.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).compose(
            bindUntilEventDestory()
        ).subscribe(object : ResponseObserver<ResponseInfo<PagingBean<AddressBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<AddressBean>>) {
                hideLoading()
                if (t.isSuccessResult) {
                    if (t.data.datas.size > 0) {
                        showAddress(t.data.datas[0])
                    }
                }
            }

            // Unlike submitOrder, this skips super.onError, so a failed load only hides the
            // spinner.
            override fun onError(e: Throwable) {
                hideLoading()
            }
        })
    }

    /**
     * Spec and color are joined with no separator, so spec "L" and color "Red" show as "LRed".
     * Each call also starts a new address request.
     */
    private fun refreshUi() {
        ImageLoader2.loadRounded(
            commodityDetail?.iconImg, findViewById<ImageView>(R.id.ivImg), this.resources.getDimension(
                R.dimen.dp_8
            ).toInt()
        )
        findViewById<TextView>(R.id.tvSpecColor).text = "$spec$color"
        findViewById<TextView>(R.id.tvNum).text = "数量：$quantity"
        findViewById<TextView>(R.id.tvRealTotalPrice).text = CommonUtils.formatCentsPlainLong(totalPrice)
        loadDefaultAddress()
    }

    /**
     * Stores the address even when it is null, so a null result clears any earlier choice. The
     * hint and the info block are always toggled as a pair.
     */
    private fun showAddress(address: AddressBean?) {
        receiverAddress = address
        if (address == null) {
            findViewById<RelativeLayout>(R.id.tvAddressHint).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlAddressInfo).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.tvAddressHint).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAddressInfo).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvName).text = address.recieverName
            findViewById<TextView>(R.id.tvPhone).text = address.recieverPhone
            // Province, city and street are joined with no spaces; submitOrder sends the same
            // joined string as "address".
            findViewById<TextView>(R.id.tvAddress).text = address.province + address.city + address.address
        }
    }

    /**
     * Only updates the views; the caller must assign exchangeStore first. For storeType 2, name
     * and number share one line and the contact and address rows are hidden. Any other type shows
     * the manager, the mobile and the address.
     */
    private fun showExchangeStore(bean: StoreBean?) {
        if (bean != null) {
            findViewById<TextView>(R.id.tvExchangeHint).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlExchangeInfo).visibility = View.VISIBLE

            if (bean.storeType == 2) {
                findViewById<TextView>(R.id.tvExchangeName).text = bean.storeName + " " + bean.storeNo
                findViewById<TextView>(R.id.tvExchangeContact).visibility = View.GONE
                findViewById<TextView>(R.id.tvExchangeAddress).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvExchangeContact).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvExchangeAddress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvExchangeName).text = bean.storeName.toString()
                findViewById<TextView>(R.id.tvExchangeContact).text =
                    bean.storeManager + " " + bean.storeManagerMobile
                findViewById<TextView>(R.id.tvExchangeAddress).text = bean.storeAddress.toString()
            }
        } else {
            findViewById<TextView>(R.id.tvExchangeHint).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlExchangeInfo).visibility = View.GONE
        }
    }

    /**
     * Only updates the views, like showExchangeStore; the contact and address rows stay visible
     * whatever the storeType.
     */
    private fun showWarehouse(bean: StoreBean?) {
        if (bean != null) {

            findViewById<TextView>(R.id.tvStoreHint).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlStoreInfo).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvStoreName).text = bean.storeName.toString()
            findViewById<TextView>(R.id.tvContact).text = bean.storeManager + " " + bean.storeManagerMobile
            findViewById<TextView>(R.id.tvStoreAddress).text = bean.storeAddress.toString()
        } else {
            findViewById<TextView>(R.id.tvStoreHint).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlStoreInfo).visibility = View.GONE
        }
    }

    /**
     * Builds the request only after checkInput passes. bizType is 2 for buyFlag 1 with a
     * storeType-2 exchange target, 1 for any other buyFlag-1 case, and 0 otherwise. For example,
     * buyFlag 1 with an exchange target of storeType 3 sends bizType 1 plus that target's store
     * fields.
     */
    private fun submitOrder() {
        if (checkInput()) {
            val map = HashMap<String, Any>()
            val detail = commodityDetail!!
            map["productNo"] = detail.productNo
            map["productNum"] = quantity
            map["unitPrice"] = unitPrice
            map["productAmount"] = totalPrice
            map["orderAmount"] = totalPrice
            val exchange = exchangeStore
            if (detail.buyFlag == 1) {
                if (exchange != null && exchange.storeType == 2) {
                    map["bizType"] = 2
                } else {
                    map["bizType"] = 1
                }
                // checkInput has already required exchangeStore when buyFlag is 1. The warehouse
                // is only required when category is 1, so its fields may be left out.
                exchange?.let {
                    map["storeNo"] = exchange.storeNo
                    map["storeName"] = exchange.storeName
                    map["storeAddress"] = exchange.storeAddress
                    map["storeManager"] = exchange.storeManager
                    map["storeManagerMobile"] = exchange.storeManagerMobile
                }
            } else {
                map["bizType"] = 0
                warehouseStore?.let {
                    map["storeNo"] = it.storeNo
                    map["storeName"] = it.storeName
                    map["storeAddress"] = it.storeAddress
                    map["storeManager"] = it.storeManager
                    map["storeManagerMobile"] = it.storeManagerMobile
                }
            }
            // Color and spec keys are added only when non-empty, so a product without them sends
            // neither key.
            if (!TextUtils.isEmpty(color))
                map["productColor"] = color
            if (!TextUtils.isEmpty(spec))
                map["productSpec"] = spec
            // Maps the radio index to the wire value: index 0 sends 1, and any other index sends
            // 2.
            map["deliveryType"] = if (deliveryType == 0) 1 else 2
            // The remark is always sent, even as an empty string.
            map["orderRemark"] = findViewById<EditText>(R.id.etRemark).text.toString()
            // Sent whenever an address is set, even for pickup, because the default address is
            // loaded regardless of delivery type.
            receiverAddress?.let {
                map["address"] = it.province + it.city + it.address
                map["recieverName"] = it.recieverName
                map["recieverPhone"] = it.recieverPhone
            }
            showLoading()
            val call = MallApiHolder.getService().addOrder(
                RequestBodyUtil.mapToRawBody(
                    map
                )
            )
            call.subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).compose(
                bindUntilEventDestory()
            ).map(
                ResponseMapper()
            ).subscribe(object : ResponseObserver<ResponseInfo<OrderResultBean>>() {
                // A non-success response only hides the spinner; only a success result opens the
                // payment screen, records the analytics event and closes this screen.
                override fun onNext(t: ResponseInfo<OrderResultBean>) {
                    hideLoading()
                    if (t.isSuccessResult) {
                        startActivity(
                            intentFor<PayWayActivity>(
                                "orderNo" to t.data.orderNo,
                                "orderAmt" to totalPrice,
                                "productNo" to commodityDetail?.productNo
                            )
                        )
                        MobclickAgent.onEvent(this@AddOrderActivity, "MallCommodityOrder", commodityDetail!!.productName)
                        finish()
                    }
                }

                // super.onError runs first so the base observer's own error handling still applies
                // before the spinner is hidden.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure shows its toast. Exchange buys need
     * an exchange target; other buys need a warehouse only for category 1. Next a delivery option
     * must be checked, and delivery by address (index 0) needs an address.
     */
    private fun checkInput(): Boolean {
        val detail = commodityDetail!!
        if (detail.buyFlag == 1) {
            //兑换
            if (exchangeStore == null) {
                ToastUtils.showShortToast("请选择兑换对象")
                return false
            }
        } else {
            //发货
            if (detail.category == 1) {
                if (warehouseStore == null) {
                    ToastUtils.showShortToast("请选择发货仓库")
                    return false
                }
            }
        }

        // init checks the first child, so a button is normally already checked when this runs.
        if (findViewById<RadioGroup>(R.id.rgCheck).checkedRadioButtonId == -1) {
            ToastUtils.showLongToast("请选择提货方式")
            return false
        }

        if (deliveryType == 0) {
            if (receiverAddress == null) {
                ToastUtils.showLongToast("请填写收货地址")
                return false
            }
        }
        return true
    }

    /**
     * Must run after setContentView, since it looks up views throughout.
     */
    private fun init() {
        commodityDetail = intent.getSerializableExtra("detailBean") as CommodityDetailBean
        quantity = intent.getIntExtra("num", 0)
        totalPrice = intent.getLongExtra("totalPrice", 0)
        unitPrice = intent.getLongExtra("unitPrice", 0)

        val title: String
        if (commodityDetail != null && 1 == commodityDetail!!.buyFlag) {
            // The img src holds the drawable's resource id as a decimal string. The ImageGetter
            // below parses it back with Integer.parseInt to load that drawable inline before the
            // bold product name.
            title = "<img src='" + R.drawable.mall_ic_modify_jifen + "'> <span style='color:#333333'><strong>"+ (commodityDetail?.productName ?: "") +"</strong></span>"
            findViewById<TextView>(R.id.tvUnitPrice).text =
                CommonUtils.formatCentsYuanLong(commodityDetail!!.unitPrice) + "享豆"
            findViewById<ConstraintLayout>(R.id.clTipUnit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvUnitPriceTip).text =
                CommonUtils.formatCentsYuanLong(commodityDetail!!.unitPrice).toString()

            // llExchange shows only for buyFlag 1, and llStore below only for other buys with
            // category 1, matching what checkInput later requires.
            findViewById<HcLinearLayout>(R.id.llExchange).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPealsUnit).visibility = View.VISIBLE
        } else {
            title = "<span style='color:#333333'><strong>"+ (commodityDetail?.productName ?: "") +"</strong></span>"
            findViewById<TextView>(R.id.tvUnitPrice).text =
                CommonUtils.formatCentsYuanLong(commodityDetail!!.unitPrice).toString()
            findViewById<ConstraintLayout>(R.id.clTipUnit).visibility = View.GONE
            findViewById<TextView>(R.id.tvMoneyUnit).visibility = View.VISIBLE
            if (commodityDetail != null && commodityDetail!!.category == 1) {
                findViewById<HcLinearLayout>(R.id.llStore).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tvProductName).text =
            HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT, Html.ImageGetter { s ->
                val drawable = ContextCompat.getDrawable(context, Integer.parseInt(s))
                // The bounds must be set to the intrinsic size, or the inline image would draw
                // with zero size.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable!!
            }, null)

        // For category 2 the "spec" extra is split at its first '&'. For example, "L&S|M|L" gives
        // spec "L" and specList S, M and L, while an extra with no '&' is used whole. All other
        // categories use the whole extra.
        if (commodityDetail != null && 2 == commodityDetail!!.category) {
            val specExtra : String = intent.getStringExtra("spec") ?: ""
            val n = specExtra.indexOf("&")
            if (n != -1) {
                spec = specExtra.substring(0, n)
                val listText = specExtra.substring(n + 1)
                val list = listText.split("|")
                specList.addAll(list)
            } else {
                spec = intent.getStringExtra("spec") ?: ""
            }
        } else {
            spec = intent.getStringExtra("spec") ?: ""
        }
        color = intent.getStringExtra("color") ?: ""

        // Sets deliveryType from the position of the checked child rather than its id; position 1
        // hides the address section. It is registered before the check call below, so that first
        // selection also goes through it. Since deliveryType starts at 0, it matches the first
        // child either way.
        findViewById<RadioGroup>(R.id.rgCheck).setOnCheckedChangeListener { group, checkId ->
            deliveryType = group.indexOfChild(group.findViewById(checkId))
            if (deliveryType == 1) {
                findViewById<HcLinearLayout>(R.id.llReceiverAddress).visibility = View.GONE
            } else {
                findViewById<HcLinearLayout>(R.id.llReceiverAddress).visibility = View.VISIBLE
            }
        }
        findViewById<RadioGroup>(R.id.rgCheck).check(
            findViewById<RadioGroup>(
                R.id.rgCheck
            ).getChildAt(0).id
        )
        // Runs last so the spec and color parsed above are already set when shown.
        refreshUi()
    }

    /**
     * The request codes match the navigation calls in onClick. Only RESULT_OK is handled, so a
     * cancelled picker keeps the earlier choice. The address result is cast as nullable and may
     * clear the address, while the store results are cast as non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            warehouseStore = data?.getSerializableExtra("store") as StoreBean
            showWarehouse(warehouseStore)
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showAddress(data?.getSerializableExtra("address") as AddressBean?)
        } else if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            exchangeStore = data?.getSerializableExtra("store") as StoreBean
            showExchangeStore(exchangeStore)
        }
    }

    /**
     * Each store picker gets the current selection's storeNo (or "" when none), the productType
     * (or 0), the productNo and the quantity as amount. The address picker gets the current
     * address id, or -1 when none is set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlSelectWarehouse -> {
                ARouter.getInstance().build("/mall/storeSelect")
                    .withString("storeNo", warehouseStore?.storeNo ?: "")
                    .withInt("productType", commodityDetail?.productType ?: 0)
                    .withString("productNo", commodityDetail?.productNo ?: "")
                    .withInt("amount", quantity)
                    .navigation(this, 100)
            }

            R.id.rlSelectExchangeRole -> {
                ARouter.getInstance().build("/mall/exchangeSelect")
                    .withString("storeNo", exchangeStore?.storeNo ?: "")
                    .withInt("productType", commodityDetail?.productType ?: 0)
                    .withString("productNo", commodityDetail?.productNo ?: "")
                    .withInt("amount", quantity)
                    .navigation(this, 109)
            }

            R.id.rlSelectAddress -> {
                ARouter.getInstance().build("/mall/addressSelect").withInt(
                    "id", receiverAddress?.id
                        ?: -1
                ).navigation(this, 101)
            }

            R.id.btSubmit -> {
                submitOrder()
            }
        }
    }

    /**
     * setContentView must come before init, because init and everything it calls look up views by
     * id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_add_order)
        initNavigationBar(true, "确认订单")
        setImmersionBarColor(R.color.common_bg_white, true)
        init()
    }
}

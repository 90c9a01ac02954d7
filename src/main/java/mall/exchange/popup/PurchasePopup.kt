/*
 * A popup anchored to the bottom of the screen where the user picks a color, a spec and a quantity
 * for a commodity, then moves on to order entry. bindData fills the views from a
 * CommodityDetailBean and preselects the first color tag and the first spec tag. Each quantity
 * change from AddMinusNumView runs onNumChange, which recomputes unitPrice and totalPrice, using a
 * tiered price when productCheap is set. The sure button runs submitOrder, which checks the
 * quantity and the selections, sends the bean, quantity and both prices to "/mall/addOrder", logs
 * an event and finishes the context as a CommodityDetailActivity. submitOrder and onNumChange do
 * nothing until bindData has set commodityDetail.
 */
package mall.exchange.popup

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2
import app.util.misc.ToastUtils
import widget.tagflow.TagFlowLayout2
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import com.galbevo.commonbase.widget.AddMinusNumView
import com.galbevo.commonbase.widget.FlowLayout.TagFlowLayout
import com.galbevo.commonbase.widget.HcRelativeLayout
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.mall.R
import com.galbevo.mall.entity.CommodityDetailBean
import com.galbevo.mall.entity.ProductCheapBean
import com.galbevo.mall.ui.main.CommodityDetailActivity
import com.umeng.analytics.MobclickAgent
import razerdp.basepopup.BasePopupWindow
import com.alibaba.android.arouter.launcher.ARouter

class PurchasePopup(context: Context) : BasePopupWindow(context), AddMinusNumView.OnNumChangeListener, View.OnClickListener {
    /**
     * The callback ignores the holder it receives, so the load started in init changes no field of
     * this popup.
     */
    object NoOpListener : StaticResourceLoader.StaticResourceCallback {
        override fun onResourcesLoaded(holder: StaticResourceHolder) {

        }

    }

    /**
     * initViews runs here so that every lateinit view is assigned before bindData or any listener
     * reads it.
     */
    init {
        StaticResourceLoader.loadStaticResources(NoOpListener)
        setPopupGravity(Gravity.BOTTOM)
        initViews()
    }

    // 总价
    private var totalPrice = 0L

    // 单价
    private var unitPrice = 0L

    // 商品详细属性
    private var commodityDetail: CommodityDetailBean? = null

    // 静态资源配置
    private var staticCommon: StaticResources.StaticCommonBean? = null

    // view
    private lateinit var specTagLayout: TagFlowLayout
    /**
     * Stays null until bindData finds a non-empty spec list; colorAdapter follows the same rule
     * for colors.
     */
    private var specAdapter: TagAdapter? = null
    private lateinit var colorTagLayout: TagFlowLayout
    private var colorAdapter: TagAdapter? = null
    private lateinit var specLayout: RelativeLayout
    private lateinit var colorLayout: RelativeLayout
    private lateinit var productImage: ImageView
    private lateinit var productNameView: TextView
    private lateinit var priceView: TextView
    private lateinit var addMinusNumView: AddMinusNumView
    private lateinit var totalPriceView: TextView
    private lateinit var closeButton: ImageView
    private lateinit var sureButton: View


    override fun onCreateContentView(): View {
        return createPopupById(R.layout.mall_popup_coustom_purchase)
    }

    fun initViews() {
        specTagLayout = findViewById(R.id.flSpecTag)
        colorTagLayout = findViewById(R.id.flColorTag)
        specLayout = findViewById(R.id.rlSpec)
        colorLayout = findViewById(R.id.rlColor)
        productImage = findViewById(R.id.ivImg)
        productNameView = findViewById(R.id.tvProductName)
        priceView = findViewById(R.id.tvPrice)
        addMinusNumView = findViewById(R.id.vAddMinusNum)
        totalPriceView = findViewById(R.id.tvTotalPrice)
        closeButton = findViewById(R.id.ivClose)
        sureButton = findViewById(R.id.rlSure)
        addMinusNumView.setOnNumChangeListener(this)
        closeButton.setOnClickListener(this)
        sureButton.setOnClickListener(this)
    }

    /**
     * Returns the first position in the selected list, or -1 when nothing is selected; submitOrder
     * treats -1 as a missing choice.
     */
    fun getSelectedSpecIndex(): Int {
        for (i in specTagLayout.getSelectedList()) {
            return i
        }
        return -1
    }

    /**
     * Same rule as getSelectedSpecIndex, applied to the color tags.
     */
    fun getSelectedColorIndex(): Int {
        for (i in colorTagLayout.getSelectedList()) {
            return i
        }
        return -1
    }

    /**
     * Tiers are checked in list order and both bounds are inclusive. With tiers 1–4 and 5–9, num 5
     * returns the second tier's price. A num that falls in no tier returns 0, which makes the
     * total 0.
     */
    fun getCheapPrice(num: Int, productCheapBean: ProductCheapBean): Long {
        for (cheapPriceList in productCheapBean.cheapList) {
            if (num >= cheapPriceList.minNum && num <= cheapPriceList.maxNum) {
                return cheapPriceList.unitCheapPrice
            }
        }
        return 0
    }

    /**
     * Inflates each string into mall_item_tag and restyles it on selection. A selected tag gets
     * theme-colored text, a dp_0_5 theme stroke and a light fill. An unselected tag gets black
     * text, no stroke and the common_bg fill.
     */
    class TagAdapter(private val context: Context, datas: List<String>) :
        widget.tagflow.TagAdapter<String>(datas) {
        override fun onSelected(i: Int, view: View?) {
            view?.findViewById<TextView>(R.id.tvTag)
                ?.setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
            // Only an HcRelativeLayout root gets the stroke and fill changes; refresh is called
            // after the three setters.
            if (view is HcRelativeLayout) {
                view.setStrokeColor(ContextCompat.getColor(context, R.color.common_theme_color))
                view.setStrokeWidth(context.resources.getDimension(R.dimen.dp_0_5))
                view.setSolidColor(ContextCompat.getColor(context, R.color.common_FFFFF5F3))
                view.refresh()
            }

        }

        override fun onUnselected(i: Int, view: View?) {
            view?.findViewById<TextView>(R.id.tvTag)
                ?.setTextColor(ContextCompat.getColor(context, R.color.black_color))
            if (view is HcRelativeLayout) {
                view.setStrokeColor(0)
                view.setStrokeWidth(0f)
                view.setSolidColor(ContextCompat.getColor(context, R.color.common_bg))
                view.refresh()
            }
        }

        override fun getView(parent: TagFlowLayout2?, position: Int, item: String): View {
            val view = View.inflate(context, R.layout.mall_item_tag, null)
            view.findViewById<TextView>(R.id.tvTag).text = item
            return view
        }
    }

    /**
     * The color and spec sections are made visible only when their lists are non-empty.
     */
    @SuppressLint("SetTextI18n")
    fun bindData(bean: CommodityDetailBean) {
        this.commodityDetail = bean
        ImageLoader2.loadRounded(
            bean.iconImg,
            productImage,
            getContext().resources.getDimension(R.dimen.dp_8).toInt()
        )
        productNameView.text = bean.productName
        priceView.text = CommonUtils.formatCentsPlainLong(bean.unitPrice)
        val colorList = bean.colorList
        if (colorList != null && colorList.size > 0) {
            colorLayout.visibility = View.VISIBLE
            colorAdapter = TagAdapter(getContext(), colorList)
            colorTagLayout.adapter = colorAdapter
            colorAdapter?.selectPositions(0)
        }
        // For category 2, the text after the first "&" is hidden: "L&extra" shows "L". The list
        // keeps the same order and length, so tag positions still index the original specList.
        if (bean.category == 2) {
            val specList = bean.specList
            if (specList != null && specList.size > 0) {
                specLayout.visibility = View.VISIBLE
                // 规格名只保留“&”之前的部分
                val strList = ArrayList<String>(specList.size)
                for (item in specList) {
                    val index = item.indexOf("&")
                    val replaceStr =
                        if (index == -1) {
                            item
                        } else {
                            item.substring(0, index)
                        }
                    strList.add(replaceStr)
                }
                specAdapter = TagAdapter(getContext(), strList)
                specTagLayout.adapter = specAdapter
                specAdapter?.selectPositions(0)
            }
        } else {
            val specList = bean.specList
            if (specList != null && specList.size > 0) {
                specLayout.visibility = View.VISIBLE
                specAdapter = TagAdapter(getContext(), specList)
                specTagLayout.adapter = specAdapter
                specAdapter?.selectPositions(0)
            }
        }
        // The minimum quantity comes from the first numList entry, or 1 when numList is empty.
        if (bean.numList.size != 0){
            addMinusNumView.setMinNum(bean.numList[0].toInt())
        }else {
            addMinusNumView.setMinNum(1)
        }
        // 商品编号与静态配置一致时限购一件
        val productNo = bean.productNo
        // If staticCommon is null the right side is null, so the one-item cap applies only when
        // productNo is also null.
        if (productNo == staticCommon?.svalue) {
            addMinusNumView.setMaxNum(1)
        }
    }

    fun submitOrder() {
        val bean = commodityDetail ?: return
        val num = addMinusNumView.getEtNum()
        val minNum = addMinusNumView.getMinNum()
        // A quantity below the minimum shows a toast and re-applies the minimum to the stepper
        // instead of submitting.
        if (num < minNum) {
            ToastUtils.showLongToast("最少购买数量不得小于$minNum")
            addMinusNumView.setMinNum(minNum)
            return
        }
        // A spec or color choice is required only when that list has entries.
        if (bean.specList.size > 0 && getSelectedSpecIndex() == -1) {
            ToastUtils.showLongToast("请选择规格")
            return
        }
        if (bean.colorList.size > 0 && getSelectedColorIndex() == -1) {
            ToastUtils.showLongToast("请选择颜色")
            return
        }
        val build = ARouter.getInstance().build("/mall/addOrder")
        build.withSerializable("detailBean", bean)
        build.withInt("num", num)
        // These prices come from the last onNumChange and stay 0 if the quantity never changed.
        build.withLong("unitPrice", unitPrice)
        build.withLong("totalPrice", totalPrice)
        if (bean.specList.size > 0) {
            // The value comes from the unmodified specList, so a category 2 order carries the full
            // string, including any "&" part.
            build.withString("spec", bean.specList[getSelectedSpecIndex()])
        }
        if (bean.colorList.size > 0) {
            build.withString("color", bean.colorList[getSelectedColorIndex()])
        }
        // After navigation starts, the purchase event is logged with the product name, then the
        // context, cast to CommodityDetailActivity, is finished.
        build.navigation()
        // 点击购买,弹窗
        MobclickAgent.onEvent(getContext(), "MallCommoditySure", bean.productName)
        (getContext() as CommodityDetailActivity).finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onNumChange(numStr: String) {

        // Empty stepper text counts as quantity 0, which gives a total of 0.
        val num =
            if (!TextUtils.isEmpty(numStr)) {
                numStr.toInt()
            } else {
                0
            }
        commodityDetail?.let {
            // Without productCheap, the bean's own unitPrice is used. For example, a unitPrice of
            // 1500 with num 3 gives a totalPrice of 4500 before formatting.
            unitPrice = if (it.productCheap == null) it.unitPrice
            else getCheapPrice(num, it.productCheap)
            totalPrice = num * unitPrice
            totalPriceView.text = CommonUtils.formatCentsPlainLong(totalPrice)
        }

    }

    /**
     * Clicks are told apart by view id: the close icon dismisses the popup and the sure button
     * submits the order.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivClose -> dismiss()
            R.id.rlSure -> submitOrder()
        }
    }
}

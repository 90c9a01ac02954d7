/*
 * Bottom popup that lists CycleSn entries for one product and lets the user tick some of them, see
 * the count and total price, and go on to an order screen. showDetail stores the product bean, and
 * its unit price is multiplied by the selection count in every summary and in the order extras, so
 * it must be called before any item is ticked. setData fills the adapter. Selection lives in the
 * adapter's checkedStates map from position to 0 or 1. Item clicks and the select-all box write
 * that map, then updateSummary reads it back into selectedSns and switches the confirm button on
 * or off. Confirming starts ExchangeAddOrderActivity with that selection and finishes the hosting
 * activity.
 */
package mall.exchange.popup

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2
import com.galbevo.mall.R
import com.galbevo.mall.adapter.CyclesnAdapter
import com.galbevo.mall.entity.CommodityDetailBean
import com.galbevo.mall.entity.CycleSn
import com.galbevo.mall.ui.main.ExchangeAddOrderActivity
import razerdp.basepopup.BasePopupWindow
import java.io.Serializable

class CycleSnPopup(context:Context):BasePopupWindow(context),View.OnClickListener {

    private var detailBean: CommodityDetailBean? = null
    lateinit var productImage: ImageView
    lateinit var productNameView: TextView
    lateinit var priceView: TextView
    lateinit var closeView: ImageView
    lateinit var sureView: View
    lateinit var noneTipView: TextView
    lateinit var listView: RecyclerView

    lateinit var selectAllLayout: LinearLayout
    lateinit var selectAllBox: CheckBox
    lateinit var numView: TextView
    lateinit var amountView: TextView
    var adapter: CyclesnAdapter? = null
    /**
     * Snapshot of the ticked entries taken by updateSummary; goToOrder sends this list rather than
     * reading the adapter again.
     */
    private var selectedSns: List<CycleSn> = arrayListOf()//购买周拨sn选择

    init {
        setPopupGravity(Gravity.BOTTOM)
        initViews()
    }


    fun initViews(){
        productImage = findViewById(R.id.ivImg)
        productNameView = findViewById(R.id.tvProductName)
        priceView = findViewById(R.id.tvPrice)
        closeView = findViewById(R.id.ivClose)
        sureView = findViewById(R.id.rlSure)
        noneTipView = findViewById(R.id.tvNoneTip)

        listView = findViewById(R.id.rvList)
        selectAllLayout =
            findViewById(R.id.llSelectAll)
        selectAllBox = findViewById(R.id.cbAllSelect)
        numView = findViewById(R.id.tvNum)
        amountView = findViewById(R.id.tvAmount)

        listView.layoutManager = LinearLayoutManager(getContext())
        adapter = CyclesnAdapter()
        listView.adapter = adapter
        // Flips one position: a stored 0 becomes 1 and any other reading becomes 0, then only that
        // row redraws and the totals are recomputed.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val cyclesnAdapter: CyclesnAdapter = adapter as CyclesnAdapter
            val checkState =
                cyclesnAdapter.checkedStates[position]
            if (checkState == 0) {
                cyclesnAdapter.checkedStates.put(position, 1)
            } else {
                cyclesnAdapter.checkedStates.put(position, 0)
            }
            adapter.notifyItemChanged(position)
            updateSummary()
        }
        closeView.setOnClickListener(this)
        sureView.setOnClickListener(this)
        // Must come after setOnClickListener, which marks the view clickable again; the button
        // starts disabled until something is selected.
        setSureEnabled(false)
        selectAllBox.setOnCheckedChangeListener { buttonView, isChecked ->
            setAllSelected(isChecked)
        }
    }

    /**
     * Walks the adapter data by index and keeps the items whose position maps to 1; with no
     * adapter or no data the result is an empty list.
     */
    fun computeSelectedSns(): MutableList<CycleSn> {
        val selectedSns: MutableList<CycleSn> = ArrayList<CycleSn>()
        adapter?.run {
            data?.forEachIndexed { index, cycleSn ->
                if (adapter!!.checkedStates[index] == 1) {
                    selectedSns.add(cycleSn)
                }
            }
        }
        return selectedSns
    }


    /**
     * Rewrites only keys already present in the map, so positions that have no entry keep their
     * current state.
     */
    fun setAllSelected(isChecked: Boolean) {
        val states = adapter?.checkedStates!!
        val iterator: MutableIterator<MutableMap.MutableEntry<Int, Int>> = states.entries.iterator()
        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<Int, Int> = iterator.next()
            val key: Int = entry.key
            if (isChecked) {
                states[key] = 1
            } else {
                states[key] = 0
            }
        }
        adapter?.notifyDataSetChanged()
        updateSummary()

    }

    /**
     * An empty list leaves the views as they are; more than 8 entries give the list a fixed height
     * so it scrolls instead of growing.
     */
    fun setData(datas: List<CycleSn>) {
        if (datas.isNotEmpty()) {
            if (datas.size > 8) {
                adjustListHeight()
            }
            noneTipView.visibility = View.GONE
            selectAllLayout.visibility = View.VISIBLE
            adapter?.setNewData(datas.toMutableList())
        }
    }

    fun showDetail(bean: CommodityDetailBean) {
        this.detailBean = bean
        ImageLoader2.loadRounded(
            bean.iconImg, productImage,
            getContext().resources.getDimension(R.dimen.dp_8).toInt()
        )
        productNameView.setText(bean.productName)
        priceView.setText(CommonUtils.formatCentsPlainLong(bean.unitPrice))
    }

    fun adjustListHeight() {
        val layoutParams = listView.layoutParams
        layoutParams.height =
            getContext().resources.getDimension(R.dimen.dp_248).toInt()
    }

    fun setSureEnabled(isEnable: Boolean) {
        // Clickability and the 0.4 alpha dim are the only disabled signals; the view keeps its
        // click listener.
        sureView.isClickable = isEnable
        if (isEnable) {
            sureView.alpha = 1.0f
        } else {
            sureView.alpha = 0.4f
        }

    }

    fun updateSummary() {
        selectedSns = computeSelectedSns()
        numView.text = "已选" + selectedSns.size + "台，合计："
        // The total is count times unit price, e.g. 3 selected at 1500 gives 4500 before
        // formatting; this throws if showDetail was never called.
        amountView.text =
            CommonUtils.formatCentsPlainLong((selectedSns.size * detailBean!!.unitPrice).toLong())
        if (selectedSns.size > 0) {
            setSureEnabled(true)
        } else {
            setSureEnabled(false)
        }
    }

    fun goToOrder() {
        val intent = Intent(getContext(), ExchangeAddOrderActivity::class.java)
        intent.putExtra("detailBean", detailBean)
        intent.putExtra("num", selectedSns.size)
        intent.putExtra("totalPrice", (selectedSns.size * detailBean!!.unitPrice).toLong())
        // The cast holds because selectedSns is an ArrayList, either its initial value or one
        // built by computeSelectedSns.
        intent.putExtra("cycleSn", selectedSns as Serializable)//已选周拨sn码
        // After the order screen starts, the context is cast to BaseActivity and finished, so the
        // popup must be built with such an activity.
        getContext().startActivity(intent)
        (getContext() as BaseActivity<*>).finish()
    }


    override fun onCreateContentView(): View {
        return createPopupById(R.layout.mall_exchange_popup)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivClose -> dismiss()
            R.id.rlSure -> goToOrder()
        }
    }
}

/*
 * Shows a bottom confirmation sheet before a transfer. It states in highlighted HTML text how many
 * machines go to which recipient, and lists their serial numbers in a two-column grid. showTip
 * fills the text, stores the callback and the data, then shows the popup. Tapping confirm runs
 * that callback and then dismisses; the close icon only dismisses.
 */
package app.valvivel.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.valvivel.R
import com.galbevo.machine.entity.MachineDetailBean
import razerdp.basepopup.BasePopupWindow

class MachineTransferTipPopup(context: Context) : BasePopupWindow(context) {
    private val tipView = findViewById<TextView>(R.id.tvTip)
    private val sureView = findViewById<TextView>(R.id.tvSure)
    private val closeView = findViewById<ImageView>(R.id.ivClose)
    private val listView = findViewById<RecyclerView>(R.id.rvList)
    private val adapter by lazy { MachineAdapter() }
    /**
     * Replaced on every showTip call, so only the callback from the latest call runs on confirm.
     */
    private var onSure: (() -> Unit)? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.galdavel_popup_machine_transfer_tip)
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        setupViews()
    }

    private fun setupViews() {
        // With two spans per row, even adapter positions are in the left column and odd ones in
        // the right column.
        listView.layoutManager = GridLayoutManager(getContext(), 2)
        listView.adapter = adapter
        closeView.setOnClickListener {
            dismiss()
        }
        sureView.setOnClickListener {
            // The callback runs before dismiss(); when no callback was given, only dismiss() is called.
            onSure?.invoke()
            dismiss()
        }
    }

    fun showTip(buddyName: String, list: MutableList<MachineDetailBean>, s: (() -> Unit)?) {
        // The count and the name are wrapped in bold, coloured spans. For a list of 3 machines and
        // name "A（7）", both 3 and "A（7）" are highlighted inside the fixed sentence.
        tipView.text = HtmlCompat.fromHtml("共划拨<span style='color:#FF9500;'><strong>${list.size}</strong></span>张，给<span style='color:#FF9500;'><strong>${buddyName}</strong></span>，请核对信息是否无误", HtmlCompat.FROM_HTML_MODE_COMPACT)
        onSure = s
        adapter.setNewData(list)
        showPopupWindow()
    }

    private class MachineAdapter : BaseQuickAdapter<MachineDetailBean,
            BaseViewHolder>(R.layout.galdavel_rv_machine_transfer_tip_item) {
        override fun convert(helper: BaseViewHolder, item: MachineDetailBean) {
            helper.setText(R.id.tvSn, item.snNo.toString())
            val space = helper.getView<View>(R.id.vSpace)
            val params = space.layoutParams as LinearLayout.LayoutParams
            // Items in the first column get no spacer weight
            if (helper.adapterPosition % 2 == 0) {
                params.weight = 0f
                space.layoutParams = params
            } else {
                // Odd positions are in the right column and get a weight-1 spacer; position 3
                // gives 3 % 2 = 1 and lands here. Both branches write layoutParams back, so a
                // recycled row never keeps the other column's weight.
                params.weight = 1f
                space.layoutParams = params
            }
        }
    }


}

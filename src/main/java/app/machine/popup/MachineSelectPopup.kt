/*
 * A centered popup that lists products, keeps a single highlighted row, and on confirm passes that
 * product's productType to selectCallback. Row taps only move the highlight, and nothing is
 * reported until the confirm view is pressed. The adapter's selectedPosition is the shared state
 * between the tap handler, the confirm handler and onDismiss, with -1 meaning no row is chosen.
 * Dismissing resets it, so each showing starts with nothing selected.
 */
package app.machine.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.misc.DensityUtils
import app.util.misc.ToastUtils
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.machine.R
import com.galbevo.machine.adapter.SelectMachineAdapter
import com.galbevo.machine.entity.CycleMachineBean
import razerdp.basepopup.BasePopupWindow
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MachineSelectPopup(context: Context) : BasePopupWindow(context) {

    private lateinit var sureView: TextView
    private lateinit var selectListView: RecyclerView
    /**
     * Receives the productType of the confirmed row; while it is null the confirm view does
     * nothing, not even the empty-selection toast.
     */
    var selectCallback: ((Int) -> Unit)? = null

    private val adapter: SelectMachineAdapter by lazy {
        SelectMachineAdapter()
    }

    init {
        setPopupGravity(Gravity.CENTER)
        sureView = findViewById(R.id.tvSure)
        initView()
    }

    private fun initView() {
        findViewById<HcTextView>(R.id.cancelView).setOnClickListener {
            dismiss()
        }
        selectListView = findViewById(R.id.selectList)
        selectListView.layoutManager = LinearLayoutManager(getContext())
        selectListView.adapter = adapter
        val decoration = HorizontalDividerItemDecoration.Builder(getContext())
            .size(DensityUtils.dp2px(12f))
            .colorResId(R.color.transparent)
            .build()
        selectListView.addItemDecoration(decoration)

        // Only the new and the old row are redrawn, so exactly one row looks selected; moving from
        // row 2 to row 5 refreshes 5, then 2.
        adapter.setOnItemClickListener { _, _, position ->
            val temPos = adapter.selectedPosition
            adapter.selectedPosition = position
            adapter.notifyItemChanged(position)
            // Skipped on the first tap, when no earlier row exists to clear.
            if (temPos != -1) {
                adapter.notifyItemChanged(temPos)
            }
        }
        sureView.setOnClickListener {
            selectCallback?.let { callback ->
                if (adapter.selectedPosition == -1) {
                    ToastUtils.showLongToast("请选择兑换产品")
                    return@setOnClickListener
                }
                // The cast requires every adapter item to be a ProductBean; any other type throws
                // here.
                callback(
                    (adapter.getItem(adapter.selectedPosition) as CycleMachineBean.ProductBean).productType
                )
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the selection here keeps a reopened popup from showing the old choice or
        // confirming it without a new tap.
        val temPos = adapter.selectedPosition
        adapter.selectedPosition = -1
        if (temPos != -1) {
            adapter.notifyItemChanged(temPos)
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.machine_select_machine_popup)
    }

}

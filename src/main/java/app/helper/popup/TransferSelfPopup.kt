/*
 * A bottom popup that confirms transferring a set of machines to a staff number and submits it.
 * show fills the tip, the list and the state, then opens the popup. The confirm button calls
 * submitTransfer, which sends every listed serial number in one request. On success, the popup
 * dismisses and runs the stored onConfirm. The popup's context must be a BaseActivity, since the
 * loading spinner is driven through that cast.
 */
package app.helper.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.common.support.BasePopup
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.helper.network.ApiClient
import app.util.misc.RxHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.entity.HelperMachineDetail

class TransferSelfPopup(context: Context) : BasePopup(context) {

    private var onConfirm: (() -> Unit)? = null
    private val tipView: TextView = findViewById(R.id.tvTip)
    private val sureView: TextView = findViewById(R.id.tvSure)
    private val closeView: ImageView = findViewById(R.id.ivClose)
    private val listView: RecyclerView = findViewById(R.id.rvList)
    /**
     * The adapter is created lazily on first access, which happens in bindListeners during init.
     */
    private val machineAdapter: TransferTipAdapter by lazy {
        TransferTipAdapter()
    }
    private var empNo: String = ""

    init {
        setPopupGravity(Gravity.BOTTOM)
        bindListeners()
    }

    override fun createPopupView(): View {
        return createPopupById(R.layout.helper_popup_transfer_self)
    }

    private fun bindListeners() {
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = machineAdapter
        closeView.setOnClickListener {
            dismiss()
        }
        sureView.setOnClickListener {
            submitTransfer()
        }
    }

    fun show(empNo: String, list: List<HelperMachineDetail>, onConfirm: (() -> Unit)?) {
        // The tip is HTML with the machine count in bold orange. It is rendered through HtmlCompat
        // in compact mode.
        val tipMessage =
            "已选择<span style='color:#FF9500;'><strong>${list.size}</strong></span>台机具，请核对信息是否无误"
        tipView.text = HtmlCompat.fromHtml(tipMessage, HtmlCompat.FROM_HTML_MODE_COMPACT)
        this.onConfirm = onConfirm
        this.empNo = empNo
        // The list is copied into a mutable list for the adapter, and submitTransfer later reads
        // the serials back from that copy.
        machineAdapter.setNewData(list.toMutableList())
        showPopupWindow()
    }

    private fun submitTransfer() {
        // Serials are joined with "|". For example, machines A1, B2 and C3 become "A1|B2|C3". An
        // empty list gives an empty string.
        val snNos = machineAdapter.data.joinToString("|") {
            """${it.snNo}"""
        }
        val params: HashMap<String, Any> = HashMap()
        params["productType"] = 300
        params[""] = snNos
        params[""] = empNo
        (context as BaseActivity<*>).showLoading()
        val call = ApiClient.getApi().machineBackToEmp(
            RequestBodyUtil.mapToRawBody(params)
        )
        RxHelper.subscribe(call, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(t: ResponseInfo<*>) {
                (context as BaseActivity<*>).hideLoading()
                // The popup is dismissed before onConfirm runs. On a failed result the popup stays
                // open with its list intact.
                if (t.isSuccessResult) {
                    dismiss()
                    onConfirm?.invoke()
                }
            }

            override fun onError(e: Throwable) {
                // Unlike the problem-list observer, this one keeps the base error handling and
                // then hides the spinner.
                super.onError(e)
                (context as BaseActivity<*>).hideLoading()
            }
        })
    }

    /**
     * Each row shows only the serial number of one selected machine.
     */
    inner class TransferTipAdapter : BaseQuickAdapter<HelperMachineDetail, BaseViewHolder>(
        R.layout.helper_rv_machine_transfer_tip_item
    ) {
        override fun convert(helper: BaseViewHolder, item: HelperMachineDetail) {
            helper.setText(
                R.id.tvSn,
                """${item.snNo}"""
            )
        }
    }
}

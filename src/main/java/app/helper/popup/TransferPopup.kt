/*
 * Shows a bottom popup for transferring machines to a staff member, either as an explicit list of
 * serial numbers or as a start/end serial range. Callers open it through setMachines for list mode
 * or applyRange for range mode. Both reset the staff selection, clear the staff list and show the
 * window. Pressing search in the text field loads matching staff into the inner adapter. The
 * adapter's selected index is shared state read by the confirm button and doTransfer. List mode
 * confirms through TransferTipPopup before posting, range mode posts directly, and only a
 * successful response dismisses the popup and notifies listener.
 */
package app.helper.popup

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.network.ApiClient
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.BaseActivity
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.entity.HelperMachineDetail
import com.galbevo.helper.entity.StaffBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow

/**
 * 划拨机具弹框
 */
class TransferPopup(context: Context, private val productType: Int) : BasePopupWindow(context) {

    /**
     * Resolved once at construction, so every later show of the popup reuses these same views.
     */
    private val closeButton: ImageView = findViewById(R.id.ivClose)
    private val recyclerView: RecyclerView = findViewById(R.id.rvList)
    private val buddyNoEdit: EditText = findViewById(R.id.et_buddyNO)
    private val contentText: TextView = findViewById(R.id.tv_content)
    private val sureButton: View = findViewById(R.id.hc_sure)

    /**
     * Created on first access, which happens in setupViews during init.
     */
    private val adapter by lazy {  TransferAdapter()}

    /**
     * Built only the first time a list-mode confirm needs the tip dialog.
     */
    private val transferDialog: TransferTipPopup by lazy {
        TransferTipPopup(context)
    }

    /**
     * Assigned only by setMachines; applyRange leaves it unchanged, but range-mode requests never
     * send it.
     */
    private var machines: List<HelperMachineDetail>? = null

    var listener: TransferListener? = null

    /**
     * Chooses the request shape in doTransfer: transFlag 1 with startSn/endSn, or transFlag 0 with
     * joined serial numbers.
     */
    private var rangeMode: Boolean = false
    private var startSn: String = ""
    private var endSn: String = ""

    /**
     * Anchors the popup to the bottom and lets an outside tap close it before wiring the
     * listeners.
     */
    init {
        popupGravity = Gravity.BOTTOM
        setAllowDismissWhenTouchOutside(true)
        setupViews()
    }

    private fun setupViews() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Tapping a row makes it the single selected staff member and repaints the old and new
        // rows.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
        }

        // Every editor action hides the keyboard and is consumed by returning true; only
        // IME_ACTION_SEARCH starts a staff query.
        buddyNoEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBuddy()
            }
            (context as BaseActivity<*>).hideSoftKeyboard(context as BaseActivity<*>)
            true
        }

        // Range mode skips the machine and selection checks here because doTransfer checks the
        // selection itself.
        sureButton.setOnClickListener {
            if (rangeMode) {
                doTransfer()
                return@setOnClickListener
            }
            if (machines?.isNotEmpty() == true) {
                if (adapter.currentSelectedPosition == RecyclerView.NO_POSITION) {
                    ToastUtils.showShortToast("请选择要划拨的员工")
                } else {
                    // The popup is dismissed before the tip opens. The tip's callback later calls
                    // doTransfer, which still reads this adapter's list and selection, since
                    // nothing here clears them on dismiss. A selected staff member with name A and
                    // number 001 is labelled "A（001）".
                    dismiss()
                    transferDialog.showTransferTip(
                        "${adapter.data[adapter.currentSelectedPosition].empName}（${adapter.data[adapter.currentSelectedPosition].empNo}）",
                        machines!!
                    ) {
                        doTransfer()
                    }
                }
            } else {
                ToastUtils.showShortToast("未选择划拨机具")
            }
        }

        closeButton.setOnClickListener {
           dismiss()
        }
    }


    override fun onCreateContentView(): View {
        return createPopupById(R.layout.helper_popup_transfer)
    }


    /**
     * Renders the machine count in bold orange-red through HTML markup and clears any previous
     * search text.
     */
    fun showMachineCount() {
        contentText.text = HtmlCompat.fromHtml(
            "总共划拨<span style='color:#FF5A32;'><strong>${machines?.size}</strong></span>台,请选择要划拨的员工",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        contentText.visibility = View.VISIBLE
        buddyNoEdit.setText("")
    }

    /**
     * Used for range mode, where no count is known locally.
     */
    fun hideContent() {
        contentText.visibility = View.GONE
        buddyNoEdit.setText("")
    }

    /**
     * 划拨范围模式：直接传服务端范围字段，无需本地列出每台 SN
     */
    fun applyRange(start: String, end: String) {
        // Range mode stays on until setMachines switches the popup back to list mode.
        rangeMode = true
        startSn = start
        endSn = end
        hideContent()
        // The index is reset without a redraw because setList(null) refreshes the now empty list
        // right after.
        adapter.silentSelectPosition(RecyclerView.NO_POSITION)
        adapter.setList(null)
        showPopupWindow()
    }

    fun setMachines(machines: List<HelperMachineDetail>) {
        rangeMode = false
        this.machines = machines
        showMachineCount()
        adapter.silentSelectPosition(RecyclerView.NO_POSITION)
        adapter.setList(null)
        showPopupWindow()
    }

    /**
     * Input is trimmed first, so "  " becomes empty and gets a toast with no request.
     */
    private fun searchBuddy() {
        val activity = context as BaseActivity<*>
        val msg = buddyNoEdit.text.toString().trim()
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showLongToast("请输入搜索内容")
            return
        }
        val paramsMap = HashMap<String, Any>()
        paramsMap["searchMsg"] = msg
        activity.showLoading()
        RxHelper.subscribe(
            ApiClient.getApi().getEmpList(RequestBodyUtil.mapToRawBody(paramsMap)),
            activity,
            object : ResponseObserver<ResponseInfo<PagingBean<StaffBean>>>(activity) {
                override fun onNext(t: ResponseInfo<PagingBean<StaffBean>>) {
                    activity.hideLoading()
                    if (t.isSuccessResult) {
                        // An empty result still goes to setList below, so results from an earlier
                        // search disappear.
                        if (t.data.datas.size == 0) {
                            ToastUtils.showShortToast("无可用员工")
                        }
                        adapter.setList(t.data.datas)
                        // Reset after the new list arrives so an index from the previous results
                        // cannot point into different staff.
                        adapter.silentSelectPosition(RecyclerView.NO_POSITION)
                    } else {
                        // A failed result also clears the list and selection rather than keeping
                        // stale staff.
                        adapter.silentSelectPosition(RecyclerView.NO_POSITION)
                        adapter.setList(null)
                    }
                }
            })
    }

    /**
     * The staff number comes from the selected row. In list mode, machines with snNo A, B and C
     * are joined as "A|B|C".
     */
    private fun doTransfer() {
        val transferMap = HashMap<String, Any>()
        if (adapter.currentSelectedPosition == RecyclerView.NO_POSITION) {
            ToastUtils.showShortToast("请选择要划拨的员工")
            return
        }
        transferMap["transferEmpNo"] = adapter.data[adapter.currentSelectedPosition].empNo
        var machineSnNos = ""
        machines?.forEachIndexed { index, machineBean ->
            machineSnNos += (if (index == 0) "" else "|") + machineBean.snNo
        }
        transferMap["productType"] = productType
        if (rangeMode) {
            transferMap["transFlag"] = 1
            transferMap["startSn"] = startSn
            transferMap["endSn"] = endSn
        } else {
            transferMap["transFlag"] = 0
            transferMap["machineSnNos"] = machineSnNos
        }
        val mActivity = context as BaseActivity<*>
        mActivity.showLoading()
        // The request runs on the io scheduler and delivers on the main thread. ResponseMapper is
        // applied to it, and bindToLife ties the subscription to the activity.
        ApiClient.getApi()
            .transferMachineToEmp(RequestBodyUtil.mapToRawBody(transferMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .compose(mActivity.bindToLife())
            .subscribe(object : ResponseObserver<ResponseInfo<*>>() {
                override fun onNext(t: ResponseInfo<*>) {
                    (context as BaseActivity<*>).hideLoading()
                    // The popup closes and the listener fires only on a successful result. A
                    // failure only hides the loading indicator; an error also shows a toast.
                    if (t.isSuccessResult) {
                        dismiss()
                        listener?.onTransferred()
                    }
                }

                // Errors only hide the loading indicator and toast; the popup stays open with its
                // selection so the user can retry.
                override fun onError(e: Throwable) {
                    (context as BaseActivity<*>).hideLoading()
                    ToastUtils.showShortToast("划拨失败")
                }
            })

    }

    /**
     * Keeps at most one selected row index, with NO_POSITION meaning none selected.
     */
    inner class TransferAdapter : BaseQuickAdapter<StaffBean, BaseViewHolder>(R.layout.helper_rv_transfer_buddy_item) {
        private var selectedPosition = RecyclerView.NO_POSITION

        val currentSelectedPosition: Int
            get() = selectedPosition

        /**
         * Notifies both the new and the previous row so exactly one row shows the check mark.
         * Re-tapping the same row just repaints it.
         */
        fun selectPosition(position: Int) {
            val lastPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(position)
            if (lastPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(lastPosition)
            }
        }

        /**
         * Changes the index without notifying the list, so callers pair it with setList, which
         * refreshes the rows.
         */
        fun silentSelectPosition(position: Int) {
            selectedPosition = position
        }

        /**
         * Loads the avatar with a default head image. Shows name, number and login name separated
         * by two spaces, and shows the check icon and theme colour only on the selected row.
         */
        override fun convert(helper: BaseViewHolder, item: StaffBean) {
            val headIv = helper.getView<ImageView>(R.id.ivHead)
            ImageLoader2.loadImage(item.avatarImgUrl, headIv, R.drawable.common_ic_default_head)

            val nameTv = helper.getView<TextView>(R.id.tvBuddyName)
            nameTv.text = "${item.empName}  ${item.empNo}  ${item.loginName}"

            helper.setGone(R.id.ivSelect, selectedPosition != helper.adapterPosition)

            if (selectedPosition == helper.adapterPosition) {
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
            } else {
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color))
            }
        }

    }

    /**
     * Called once the server reports a successful transfer, after the popup has been dismissed.
     */
    interface TransferListener {
        fun onTransferred()
    }

}

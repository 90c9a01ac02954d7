/*
 * Picks a recipient for a machine transfer in a bottom sheet and submits it. It has two modes:
 * setMachines holds an explicit machine list, and startRangeTransfer holds a start/end serial
 * range. The user types a search term and presses the keyboard's search action to load recipients,
 * then taps a row to select it. In range mode, confirm submits at once. In list mode it dismisses
 * this sheet and opens MachineTransferTipPopup, which calls submitTransfer only when that sheet is
 * confirmed. rangeMode, machines, the range bounds and the adapter's selected index are shared
 * across these steps, and a successful submit ends in TransferListener.onSuccess.
 */
package app.valvivel.popup

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.BaseActivity
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.NetTransferBuddyBean
import com.galbevo.machine.entity.TransferBuddyBean
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.valvivel.api.ValviVelApiProvider
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow

class TransferPopup(context: Context, private val productType: Int) : BasePopupWindow(context) {
    /**
     * Null until setMachines is called. startRangeTransfer does not clear it, but a range request
     * sends startSn/endSn instead of this list.
     */
    private var machines: MutableList<MachineDetailBean>? = null
    private val listView = findViewById<RecyclerView>(R.id.rvList)
    private val adapter by lazy { TransferBuddyAdapter() }
    private val buddyNoInput = findViewById<EditText>(R.id.et_buddyNO)
    private val contentView = findViewById<TextView>(R.id.tv_content)
    private val sureView = findViewById<View>(R.id.hc_sure)
    private val closeView = findViewById<ImageView>(R.id.ivClose)
    private var callback: TransferListener? = null
    /**
     * Built once and reused for every list-mode confirmation; each showTip call swaps in a new
     * submit callback.
     */
    private val tipPopup: MachineTransferTipPopup by lazy { MachineTransferTipPopup(context) }
    /**
     * Set by whichever of startRangeTransfer or setMachines ran last. It picks both the confirm
     * path and the transFlag value sent.
     */
    private var rangeMode = false
    private var startSn = ""
    private var endSn = ""


    override fun onCreateContentView(): View {
        return createPopupById(R.layout.galdavel_popup_transfer)
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        setAllowDismissWhenTouchOutside(true)
        setupViews()
    }

    private fun setupViews() {
        listView.layoutManager = LinearLayoutManager(getContext())
        listView.adapter = adapter
        // Selection goes through selectPosition so that both the old and the new row are redrawn.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            adapter.selectPosition(position)
        }
        // Every editor action hides the keyboard and is consumed by returning true, but only
        // IME_ACTION_SEARCH starts a search. The popup's context must be a BaseActivity for these
        // casts.
        buddyNoInput.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBuddy()
            }
            (getContext() as BaseActivity<*>).hideSoftKeyboard(getContext() as BaseActivity<*>)
            true
        }
        sureView.setOnClickListener {
            if (rangeMode) {
                submitTransfer()
            } else {
                // A null or empty machine list counts as zero and shows the "no machines selected"
                // toast.
                if ((machines?.size ?: 0) > 0) {
                    if (adapter.getSelectedPosition() == -1) {
                        ToastUtils.showShortToast("请选择要划拨的服务商")
                    } else {
                        dismiss()
                        // The label joins name and number with full-width parentheses: buddyName
                        // "A" and buddyNo "7" give "A（7）". The selection stays in the adapter
                        // after dismiss, so the later submitTransfer still reads it.
                        tipPopup.showTip(
                            adapter.data[adapter.getSelectedPosition()].buddyName +
                                    "（${adapter.data[adapter.getSelectedPosition()].buddyNo}）",
                            machines!!) {
                            submitTransfer()
                        }
                    }
                } else {
                    ToastUtils.showShortToast("未选择划拨机具")
                }
            }

        }
        closeView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 搜索服务商
     */
    fun searchBuddy() {
        val atx = (getContext() as BaseActivity<*>)
        val search = buddyNoInput.text.toString().trim()
        // The input is trimmed first, so whitespace-only text also stops here with no request.
        if (TextUtils.isEmpty(search)) {
            ToastUtils.showLongToast("请输入搜索内容")
            return
        }
        val params = HashMap<String, Any>()
        params["search"] = search
        atx.showLoading()
        val observable = ValviVelApiProvider.getApi().getBuddyTeamList(RequestBodyUtil.mapToRawBody(params))
        // Loading is hidden only in onNext. A non-success result leaves the current list and
        // selection unchanged.
        RxHelper.subscribe(observable, atx,
            object : ResponseObserver<ResponseInfo<NetTransferBuddyBean>>(atx) {
                override fun onNext(t: ResponseInfo<NetTransferBuddyBean>) {
                    atx.hideLoading()
                    if (t.isSuccessResult()) {
                        // The selection is cleared before new rows arrive, so an old index cannot
                        // point at a different recipient in the new list.
                        adapter.setSelectedPosition(-1)
                        adapter.setNewData(t.getData().buddyList)
                    }
                }

            })
    }


    private fun showSelectedTip() {
        contentView.text =
            HtmlCompat.fromHtml("共划拨<span style='color:#FF5A32;'><strong>${machines?.size}</strong></span>张," +
                    "请选择要划拨的服务商", HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Clearing the search field means each new machine list starts with an empty query.
        buddyNoInput.setText("")
    }

    fun getCallback(): TransferListener? {
        return callback
    }

    fun setCallback(callback: TransferListener?) {
        this.callback = callback
    }

    private fun hideContent() {
        contentView.visibility = View.GONE
        buddyNoInput.setText("")
    }

    /**
     * Range mode hides the count text and empties both the list and the selection. The user must
     * search and pick a recipient before confirming.
     */
    fun startRangeTransfer(start: String, end: String) {
        rangeMode = true
        startSn = start
        endSn = end
        hideContent()
        adapter.setSelectedPosition(-1)
        adapter.setList(null)
        showPopupWindow()
    }


    /**
     * 划拨机具
     */
    fun setMachines(data: MutableList<MachineDetailBean>) {
        rangeMode = false
        machines = data
        contentView.visibility = View.VISIBLE
        // The list is stored before showSelectedTip runs, because that method reads its size for
        // the count.
        showSelectedTip()
        adapter.setSelectedPosition(-1)
        adapter.setNewData(null)
        showPopupWindow()
    }

    fun submitTransfer() {
        val params: MutableMap<String, Any> = HashMap()
        // Both modes need a selected recipient; with none, only the toast is shown and no request
        // is made.
        if (adapter.getSelectedPosition() != -1) {
            params["transferBuddyNo"] =
                adapter.data[adapter.getSelectedPosition()].buddyNo
            val s = buddyNoInput.text.toString()
            // SNs joined with '|'
            var devSns = ""
            // Joins serials in order: A, B, C become "A|B|C", a single machine gives "A", and a
            // null or empty list gives "".
            machines?.forEachIndexed { index, machine ->
                devSns = "${devSns}${if (index == 0) "" else "|"}${machine.snNo}"
            }
            params["productType"] = productType
            // transFlag 1 sends the startSn/endSn range; transFlag 0 sends the joined machineSnNos
            // list.
            if (rangeMode) {
                params["transFlag"] = 1
                params["startSn"] = startSn
                params["endSn"] = endSn
            } else {
                params["transFlag"] = 0
                params["machineSnNos"] = devSns
            }
            val atx = (getContext() as BaseActivity<*>)
            atx.showLoading()
            // The request runs on the IO scheduler and its result is delivered on the main thread.
            // ResponseMapper maps it, and bindToLife ties the subscription to the activity's
            // lifecycle.
            ValviVelApiProvider.getApi().transferMachineToBuddy(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseMapper())
                .compose(atx.bindToLife())
                .subscribe(object : ResponseObserver<ResponseInfo<*>>() {
                    override fun onNext(t: ResponseInfo<*>) {
                        atx.hideLoading()
                        // Only success runs dismiss() and notifies the listener; a failed result leaves
                        // the popup as it is for another try.
                        if (t.isSuccessResult()) {
                            dismiss()
                            callback?.onSuccess()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Errors hide the loading indicator and show a toast; the listener is not called.
                        atx.hideLoading()
                        ToastUtils.showShortToast("划拨失败")
                    }
                })
        } else {
            ToastUtils.showShortToast("请选择要划拨的创客")
        }
    }

    private inner class TransferBuddyAdapter :
        BaseQuickAdapter<TransferBuddyBean, BaseViewHolder>(R.layout.galdavel_rv_transfer_buddy_item) {
        /**
         * Holds an index into data; -1 means no recipient is selected.
         */
        private var selectedPosition = -1
        override fun convert(helper: BaseViewHolder, item: TransferBuddyBean) {
            val imageView = helper.getView<ImageView>(R.id.ivHead)
            ImageLoader2.loadImage(item.avatarImgUrl, imageView, R.drawable.common_ic_default_head)
            val name = helper.getView<TextView>(R.id.tvBuddyName)
            name.text = item.buddyName + "  " + item.buddyNo
            // The selected row shows ivSelect with the theme colour, and other rows hide it with
            // the default colour. Both branches set the state, so recycled rows are reset.
            if (helper.adapterPosition == selectedPosition) {
                helper.setGone(R.id.ivSelect, false)
                name.setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
            } else {
                helper.setGone(R.id.ivSelect, true)
                name.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color))
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        /**
         * Redraws the new row and, if one existed, the previous row. Selecting 2 after 0 refreshes
         * rows 2 and 0.
         */
        fun selectPosition(position: Int) {
            val last = selectedPosition
            selectedPosition = position
            notifyItemChanged(position)
            if (last != -1) {
                notifyItemChanged(last)
            }
        }

        /**
         * Changes the index without notifying. Callers here follow it with new data, which redraws
         * the list.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }


    /**
     * Called only after a transfer request returns a success result.
     */
    interface TransferListener {
        fun onSuccess()
    }
}

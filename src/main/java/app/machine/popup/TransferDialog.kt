/*
 * Lets the user transfer machines to a buddy found by a number search, in a bottom popup. It opens
 * in one of two modes: setMachines keeps an explicit machine list and shows its count, while
 * setSnRange keeps a start and end serial and sets transferAll. The user searches in the input,
 * picks one row in BuddyAdapter, whose selectedPosition is the selection every handler reads, and
 * presses the confirm view. In list mode a MachineTransferTipPopup confirmation comes first.
 * submitTransfer then posts the request and, on success, dismisses the popup and calls the
 * TransferListener.
 */
package app.machine.popup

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.BaseActivity
import com.galbevo.commonbase.entity.ResponseInfo
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.galbevo.machine.R
import app.machine.api.MachineApiProvider
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.NetTransferBuddyBean
import com.galbevo.machine.entity.TransferBuddyBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow

class TransferDialog(context: Context, private val productType: Int) : BasePopupWindow(context) {
    private var startSn: String = ""
    private var endSn: String = ""
    /**
     * Chooses the request shape in submitTransfer: true sends the serial range with transFlag 1,
     * and false sends the joined machine serials with transFlag 0. Only setSnRange assigns it, and
     * nothing in this class sets it back to false.
     */
    private var transferAll: Boolean = false
    private var listener: TransferListener? = null
    private var machines: MutableList<MachineDetailBean>? = null
    private val recyclerView: RecyclerView = findViewById(R.id.rvList) as RecyclerView
    /**
     * buddyAdapter below delegates to this holder, so the adapter is built on its first use in
     * bindViews.
     */
    private val adapterHolder = lazy { BuddyAdapter() }
    private val buddyNoInput: EditText = findViewById(R.id.et_buddyNO) as EditText
    private val contentText: TextView = findViewById(R.id.tv_content) as TextView
    private val sureButton: View = findViewById(R.id.hc_sure)
    private val closeIcon: ImageView = findViewById(R.id.ivClose) as ImageView
    /**
     * The confirmation popup is built only the first time list mode reaches the confirm step.
     */
    private val presenterHolder = lazy { MachineTransferTipPopup(context) }
    override fun onCreateContentView(): View = createPopupById(R.layout.machine_popup_transfer)

    val buddyAdapter by adapterHolder
    private val presenter by presenterHolder

    init {
        setPopupGravity(Gravity.BOTTOM)
        setAllowDismissWhenTouchOutside(true)
        bindViews()
    }

    private fun bindViews() {
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.adapter = buddyAdapter
        buddyAdapter.setOnItemClickListener { adapter, view, position ->
            buddyAdapter.selectPosition(position)
        }
        // Returns true for every editor action, so each one is consumed and hides the keyboard,
        // but only the search action starts a query.
        buddyNoInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBuddy()
            }
            (getContext() as BaseActivity<*>).hideSoftKeyboard(getContext() as BaseActivity<*>)
            true
        }
        sureButton.setOnClickListener {
            if (transferAll) {
                submitTransfer()
            } else {
                // The elvis turns a null list into 0, so an unset list and an empty list both end
                // in the toast below.
                if (machines?.size ?: 0 > 0) {
                    if (buddyAdapter.selectedPosition == -1) {
                        ToastUtils.showShortToast("请选择要划拨的创客")
                    } else {
                        // This popup is dismissed before the confirmation opens. The callback
                        // later runs submitTransfer, which reads the same adapter selection,
                        // because nothing here clears it on dismiss.
                        dismiss()
                        // The label is the picked buddy's name followed by its number in
                        // full-width parentheses, so name X and number 7 give "X（7）".
                        presenter.show(
                            "${(buddyAdapter.data[buddyAdapter.selectedPosition] as TransferBuddyBean).buddyName}（${(buddyAdapter.data[buddyAdapter.selectedPosition] as TransferBuddyBean).buddyNo}）",
                            machines!!
                        ) {
                            //确认划拨
                            submitTransfer()
                        }
                    }
                } else {
                    ToastUtils.showShortToast("未选择划拨机具")
                }
            }
        }
        closeIcon.setOnClickListener { dismiss() }
    }

    private fun searchBuddy() {
        val activity = getContext() as BaseActivity<*>
        val buddyNo = buddyNoInput.text.toString().trim()
        // The text is trimmed first, so input made only of spaces counts as empty and sends no
        // request.
        if (TextUtils.isEmpty(buddyNo)) {
            ToastUtils.showLongToast("请输入搜索内容")
            return
        }
        val map = hashMapOf<String, Any>()
        map["search"] = buddyNo
        activity.showLoading()
        RxHelper.subscribe(
            MachineApiProvider.getApi().getBuddyTeamList(RequestBodyUtil.mapToRawBody(map)),
            activity,
            object : ResponseObserver<ResponseInfo<NetTransferBuddyBean>>(activity) {
                override fun onNext(t: ResponseInfo<NetTransferBuddyBean>) {
                    activity.hideLoading()
                    if (t.isSuccessResult()) {
                        // The selection is reset before the list is replaced, so an old index
                        // cannot mark a row of the new results.
                        buddyAdapter.selectedPosition = -1
                        buddyAdapter.setList(t.data.buddyList)
                    }
                }
            })
    }

    fun setListener(listener: TransferListener?) {
        this.listener = listener
    }

    fun getListener() = this.listener

    private fun showSelectedCount() {
        // Renders the machine count as bold accent-coloured HTML, so a list of three shows a
        // highlighted 3 inside the sentence.
        contentText.text = HtmlCompat.fromHtml(
            "总共划拨<span style='color:#FF5A32;'><strong>${
                machines?.size
            }</strong></span>台,请选择要划拨的创客",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        buddyNoInput.setText("")
    }

    private fun resetContent() {
        // Range mode hides the count line because it has no list to count.
        contentText.visibility = View.GONE
        buddyNoInput.setText("")
    }

    /**
     * Entry point for range mode. It stores both bounds as given, without checking their order,
     * then clears the input, results and selection before showing the popup.
     */
    fun setSnRange(startSn: String, endSn: String) {
        transferAll = true
        this.startSn = startSn
        this.endSn = endSn
        resetContent()
        buddyAdapter.selectedPosition = -1
        buddyAdapter.setList(null)
        showPopupWindow()
    }

    /**
     * Entry point for list mode. It keeps the caller's list object itself and resets the results
     * and selection as setSnRange does, but leaves transferAll unchanged.
     */
    fun setMachines(finalData: MutableList<MachineDetailBean>) {
        machines = finalData
        showSelectedCount()
        buddyAdapter.selectedPosition = -1
        buddyAdapter.setList(null)
        showPopupWindow()
    }

    private fun submitTransfer() {
        val map = hashMapOf<String, Any>()
        // Both modes need a picked buddy, and -1 falls through to the toast at the end.
        if (buddyAdapter.selectedPosition != -1) {
            val buddy = buddyAdapter.data[buddyAdapter.selectedPosition] as TransferBuddyBean
            map["transferBuddyNo"] = buddy.buddyNo
            buddyNoInput.text.toString()
            // Joins the serials with "|" and adds no leading separator, so A, B, C give "A|B|C".
            // An empty or null list gives "".
            val ips = machines?.foldIndexed("") { index: Int, acc: String, machine: MachineDetailBean ->
                "$acc${if (index == 0) "" else "|"}${machine.snNo}"
            } ?: ""
            map["productType"] = productType
            if (transferAll) {
                map["transFlag"] = 1
                map["startSn"] = startSn
                map["endSn"] = endSn
            } else {
                map["transFlag"] = 0
                map["machineSnNos"] = ips
            }
            (getContext() as BaseActivity<*>).showLoading()
            MachineApiProvider.getApi().transferMachineToBuddy(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseMapper())
                .compose((getContext() as BaseActivity<*>).bindToLife()).subscribe(object : ResponseObserver<ResponseInfo<Any?>>() {
                    override fun onNext(t: ResponseInfo<Any?>) {
                        val activity = getContext() as BaseActivity<*>
                        activity.hideLoading()
                        // Only a successful result runs dismiss() and notifies the listener. A failed
                        // result leaves everything unchanged.
                        if (t.isSuccessResult()) {
                            dismiss()
                            getListener()?.onTransferComplete()
                        }
                    }

                    // Overrides onError without calling super, so a failed request clears the
                    // loading state, shows a toast, and the dialog stays as it was.
                    override fun onError(e: Throwable) {
                        val activity = getContext() as BaseActivity<*>
                        activity.hideLoading()
                        ToastUtils.showShortToast("划拨失败")
                    }
                })
        } else {
            ToastUtils.showShortToast("请选择要划拨的创客")
        }
    }

    interface TransferListener {
        fun onTransferComplete()
    }

    inner class BuddyAdapter : BaseQuickAdapter<TransferBuddyBean, BaseViewHolder>(R.layout.machine_rv_transfer_buddy_item) {
        /**
         * -1 means that no row is picked. The confirm handler and submitTransfer both check for
         * it.
         */
        var selectedPosition = -1
        override fun convert(holder: BaseViewHolder, item: TransferBuddyBean) {
            val headView = holder.getView<ImageView>(R.id.ivHead)
            ImageLoader2.loadImage(item.avatarImgUrl, headView, R.drawable.common_ic_default_head)
            val nameTv = holder.getView<TextView>(R.id.tvBuddyName)
            nameTv.text = "${item.buddyName}  ${item.buddyNo}"
            // Only the row whose position equals selectedPosition shows ivSelect and the theme
            // colour. Every other row hides it, so recycled views never keep a stale mark.
            if (holder.adapterPosition == selectedPosition) {
                holder.setGone(R.id.ivSelect, false)
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
            } else {
                holder.setGone(R.id.ivSelect, true)
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color))
            }
        }

        /**
         * Rebinds the new row and, if there was one, the old row. Picking 2 then 5 redraws rows 5
         * and 2, which leaves one marked row. Picking the same row again redraws it twice and
         * changes nothing.
         */
        fun selectPosition(position: Int) {
            val originPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(position)
            if (originPosition != -1) {
                notifyItemChanged(originPosition)
            }
        }
    }
}

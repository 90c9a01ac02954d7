/*
 * A bottom popup that requests the rates for a product type, an optional device type and an
 * optional serial number, keeps only the selectable ones and hands the tapped rate to a callback.
 * showRateList stores the callback and starts the request. The popup is shown only after a
 * successful response with at least one rate left after filtering; an empty list gives a toast
 * instead. The context must be a ModifyRateActivity, which supplies the loading indicator and the
 * lifecycle for the subscription. A tap marks the row, invokes the callback and dismisses.
 */
package app.machine.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.machine.api.MachineApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.adapter.SelectRateListAdapter
import com.galbevo.machine.entity.NetRateList
import com.galbevo.machine.entity.RateInfo
import com.galbevo.machine.ui.machineModify.ModifyRateActivity
import razerdp.basepopup.BasePopupWindow

class RateSelectPopup(
    context: Context,
    private val defaultSelected: Boolean,
    private val productType: Int,
    private val deviceType: String,
    private val snNo: String
) : BasePopupWindow(context) {

    /**
     * Set only through showRateList, so taps before that call report nothing.
     */
    private var rateCallback: ((RateInfo) -> Unit)? = null

    private val closeButton: ImageView = findViewById(R.id.ivClose)
    private val rateListView: RecyclerView = findViewById(R.id.rvList)

    private val adapter: SelectRateListAdapter by lazy {
        SelectRateListAdapter()
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        initListeners()
    }

    // Puts an "all" entry at the head of the list.
    fun addAllRateItem(datas: MutableList<RateInfo>) {
        datas.add(0, RateInfo("全部"))
    }

    fun requestRateList() {
        // Throws ClassCastException if the popup was built with any other context.
        val activity = getContext() as ModifyRateActivity
        val map = hashMapOf<String, Any>(
            "productType" to productType
        ).apply {
            // Empty values are left out of the body rather than sent as empty strings; deviceType
            // "" with snNo "X1" sends only productType and snNo.
            if (deviceType.isNotEmpty()) {
                this["posType"] = deviceType
            }
            if (snNo.isNotEmpty()) {
                this["snNo"] = snNo
            }
        }
        activity.showLoading()
        val requestBody = RequestBodyUtil.mapToRawBody(map)
        val response = MachineApiProvider.getApi().getSnRateList(requestBody)
        RxHelper.subscribe(
            response,
            activity,
            object : ResponseObserver<ResponseInfo<NetRateList>>(activity) {
                override fun onNext(info: ResponseInfo<NetRateList>) {
                    // Hidden before the result check, so the indicator also clears when the server
                    // reports failure.
                    activity.hideLoading()
                    if (info.isSuccessResult()) {
                        if (isDefaultSelected()) {
                            // Prepended before filtering, so the "all" entry survives only if its
                            // rateFlag is 0; the !! throws if data or rateList is null.
                            addAllRateItem(info.data?.rateList!!)
                        }
                        // Only rates with rateFlag 0 can be chosen
                        val rateList = info.data?.rateList!!.filter { it.rateFlag == 0 }.toMutableList()
                        if (rateList.size > 0) {
                            adapter.setList(rateList)
                            showPopupWindow()
                        } else {
                            ToastUtils.showShortToast("无可修改的费率")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    activity.hideLoading()
                }
            }
        )
    }

    fun initListeners() {
        closeButton.setOnClickListener {
            dismiss()
        }
        rateListView.layoutManager = LinearLayoutManager(getContext())
        rateListView.adapter = adapter
        // Row 0 is preselected to match the prepended entry. This runs once at construction and
        // dismissing never resets it, so a later showing keeps the last tapped row.
        if (defaultSelected) {
            adapter.selectedPosition = 0
        } else {
            adapter.selectedPosition = -1
        }
        adapter.setOnItemClickListener { _, _, position ->
            val lastSelect = adapter.selectedPosition
            adapter.selectedPosition = position
            adapter.notifyItemChanged(position)
            if (lastSelect != -1) {
                adapter.notifyItemChanged(lastSelect)
            }
            // The item is read at the tapped position before dismissing, so the callback sees the
            // row that was actually tapped.
            rateCallback?.invoke(adapter.getItem(position))
            dismiss()
        }
    }

    fun isDefaultSelected(): Boolean {
        return defaultSelected
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.machine_popup_modify_rate)
    }

    /**
     * Each call replaces the callback and sends a fresh request.
     */
    fun showRateList(callback: (RateInfo) -> Unit) {
        rateCallback = callback
        requestRateList()
    }

}

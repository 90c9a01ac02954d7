/*
 * Lets the user move a set of already-selected machines, passed in through the intent, onto
 * another policy. The serialized list under "selectData" fills the list, where each row's copy
 * icon puts that row's serial number on the clipboard. A popup, built from the intent's product
 * type and the first machine's device type, stores the chosen policy and shows its name.
 * Confirming sends the product type, policy number and joined serial numbers, and a success result
 * posts two EventBus events and closes the screen. initView must run before onClick, because the
 * popup and adapter are lateinit.
 */
package helper.activity.modify

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.RxHelper
import app.data.holder.ValuePair
import app.helper.network.ApiClient
import app.helper.model.MessageEvent
import app.helper.popup.SelectActPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.MachineUnbindAdapter
import com.galbevo.helper.entity.HelperMachineDetail
import com.galbevo.machine.entity.PolicyBean
import kotlinx.android.synthetic.main.helper_activity_act_modify.*
import org.greenrobot.eventbus.EventBus
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ActModifyActivity2 : BaseActivity<Presenter>() {

    private lateinit var mSelectActivityPopup: SelectActPopup

    private lateinit var mAdapter: MachineUnbindAdapter

    private var productType = 0

    private var policy: PolicyBean? = null

    private var selectedDetails: MutableList<HelperMachineDetail>? = null

    /**
     * The ClipboardManager is looked up on the first copy only; clipboardManager below just
     * returns this same instance.
     */
    private val clipboard by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private fun copyToClipboard(text: String) {
        val clip = ClipData.newPlainText("text", text)
        clipboardManager.setPrimaryClip(clip)
        showLongToast("复制成功")
    }

    private val clipboardManager: ClipboardManager
        get() = clipboard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_act_modify)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "修改活动")
        initView()
    }

    private fun initView() {
        // An unchecked cast of the serialized extra, which is null when the intent lacks
        // "selectData".
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        selectedDetails = intent.getSerializableExtra("selectData") as MutableList<HelperMachineDetail>?
        productType = intent.getIntExtra("productType", 0)

        rvList.layoutManager = LinearLayoutManager(this)
        // Divider in the line colour, inset 15dp on the left
        rvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).color(ContextCompat.getColor(this, R.color.common_line)).margin(DensityUtils.dp2px(15F), 0).build()
        )
        mAdapter = MachineUnbindAdapter(false)
        rvList.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.ivCopy)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the adapter's data, which is the list passed to setList below.
                val item = adapter.data[position] as HelperMachineDetail
                when (view.id) {
                    R.id.ivCopy -> copyToClipboard(item.snNo)
                }
            }
        })
        mAdapter.setList(selectedDetails)

        // Only the first machine's device type is handed to the popup; a null list yields an empty
        // string.
        val deviceType = if (selectedDetails != null) selectedDetails!![0].deviceType else ""
        // The popup is created once, and its selection callback overwrites policy each time, so
        // the latest choice wins.
        mSelectActivityPopup = SelectActPopup(this, false, productType, false, deviceType)
        mSelectActivityPopup.setOnItemSelected {
            policy = it
            tvActTip.text = "你已选择: ${policy?.policyName}"
        }
    }

    private fun submitModify() {
        // isNullOrEmpty rejects both a missing selection (policy null) and a policy whose number
        // is null or empty.
        if (policy?.policyNo.isNullOrEmpty()) {
            showLongToast("未选择活动")
            return
        }

        // Serial numbers joined with '|'
        var snNos = ""
        // Example: serials A, B and C give "A|B|C"; a null list leaves snNos empty.
        selectedDetails?.forEachIndexed { index, helperMachineDetail ->
            snNos += (if (index == 0) "" else "|") + helperMachineDetail.snNo
        }

        val map = hashMapOf<String, Any>()
        map["productType"] = productType
        map["policyNo"] = policy?.policyNo ?: ""
        map["snNos"] = snNos

        showLoading()
        val observable = ApiClient.getApi().updatePlatSnPolicy(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(t: ResponseInfo<*>) {
                hideLoading()
                // On a non-success result the loading view is hidden, but the screen stays open
                // with no toast from this code.
                if (t.isSuccessResult()) {
                    showLongToast("修改成功")
                    val valuePair = ValuePair(0)
                    // Both events are posted before finish(), while this activity is still alive.
                    EventBus.getDefault().post(valuePair)
                    val messageEvent = MessageEvent(MessageEvent.modeTwo, null)
                    EventBus.getDefault().post(messageEvent)
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                // The loading view is hidden before the base observer handles the error.
                hideLoading()
                super.onError(e)
            }
        })
    }

    /**
     * Routes the select-policy row to the popup and the confirm button to submitModify; any other
     * id is ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.rlSelectPhoto -> {
                mSelectActivityPopup.showPopupWindow()
            }
            R.id.hcSure -> {
                submitModify()
            }
        }
    }
}

/*
 * Lets the user move a set of machines, chosen on the previous screen, to another activity policy.
 * initViews reads the selected MachineDetailBean list and productType from the intent and lists
 * the machines, each row with a copy icon for its serial number. It also builds a SelectActPopup
 * seeded with the first machine's deviceType; picking a policy stores it and shows its name in
 * tvActTip. The rlSelectPhoto click opens the popup, and the hcSure click calls submitUnbind.
 * submitUnbind needs a policy with a number, sends the joined serial numbers, and on success posts
 * two EventBus events and closes the screen.
 */
package com.galbevo.machine.ui.machineUnBind

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.adapter.MachineUnbindAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.PolicyBean
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.RxHelper
import app.data.holder.ValuePair
import app.machine.api.MachineApiProvider
import app.machine.status.MachineStateCodes
import app.machine.popup.SelectActPopup
import kotlinx.android.synthetic.main.machine_activity_act_modify.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ActModifyActivity : BaseActivity<Presenter>() {

    private lateinit var mAdapter: MachineUnbindAdapter
    /**
     * This is null when the intent carried no selectData extra; submitUnbind then sends an empty
     * serial string.
     */
    private var mSelectedData: List<MachineDetailBean>? = null
    private lateinit var mSelectActivityPopup: SelectActPopup
    /**
     * Stays null until the user picks a policy in the popup, and submitUnbind refuses to send
     * while it is null.
     */
    private var policy: PolicyBean? = null
    private var productType: Int = 0
    /**
     * The clipboard service is looked up only when something is first copied.
     */
    private val clipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_act_modify)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "")
        initViews()
    }


    private fun copyToClipboard(text: String) {
        val data = ClipData.newPlainText("text", text)
        clipboardManager.setPrimaryClip(data)
        this.showLongToast("")
    }

    fun initViews() {
        // MachineUnbindActivity puts the selection in as a Serializable List, and this cast reads
        // it back.
        mSelectedData = intent.getSerializableExtra("selectData") as MutableList<MachineDetailBean>?
        productType = intent.getIntExtra("productType", 0)

        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(this, R.color.common_line))
                .margin(DensityUtils.dp2px(15f), 0)
                .build())
        mAdapter = MachineUnbindAdapter(false)
        rvList.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.ivCopy)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MachineDetailBean
            when (view.id) {
                // Copies the tapped row's serial number, not the whole list.
                R.id.ivCopy -> copyToClipboard(bean.snNo)
            }
        }
        mAdapter.setList(mSelectedData)
        // When the list is present, only element 0 is read for deviceType, so a present list must
        // be non-empty. MachineUnbindActivity launches this screen only with a non-empty selection
        // that all shares one policy.
        mSelectActivityPopup = SelectActPopup(this, false, productType, false, if (mSelectedData != null) mSelectedData!![0].deviceType else "")

        mSelectActivityPopup.setOnPolicySelected {
            policy = it
            tvActTip.text = "${policy?.policyName}"
        }
    }

    fun submitUnbind() {
        // isNullOrEmpty covers both cases: no policy picked yet, and a picked policy with a blank
        // number.
        if (policy?.policyNo.isNullOrEmpty()) {
            this.showLongToast("")
            return
        }
        val map = HashMap<String, Any>()
        var snString = ""
        // Serial numbers are joined with "|" and no separator before the first, so A, B, C gives
        // "A|B|C". A single machine gives just its number.
        mSelectedData?.forEachIndexed { index, bean -> snString += (if (index == 0) "" else "|") + bean.snNo }
        map["productType"] = productType
        map["policyNo"] = policy?.policyNo.orEmpty()
        map[""] = snString
        // Both onNext and onError call hideLoading, so the loading indicator is cleared whatever
        // the result.
        showLoading()
        val apiObservable = MachineApiProvider.getApi().updatePlatSnPolicy(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(apiObservable, this, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(t: ResponseInfo<*>) {
                hideLoading()
                // An unsuccessful result only hides the loading indicator, and the screen stays
                // open.
                if (t.isSuccessResult) {
                    this@ActModifyActivity.showLongToast("")
                    // MachineUnbindActivity reacts to ValuePair with value 0 by refreshing its
                    // machine list. The MachineStateCodes event carrying codeTwo goes to any other
                    // subscribers.
                    EventBus.getDefault().post(ValuePair(0))
                    EventBus.getDefault().post(MachineStateCodes(MachineStateCodes.codeTwo))
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                hideLoading()
                super.onError(e)
            }
        })
    }

    /**
     * Picks the action by view id; ids not listed here are ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.rlSelectPhoto -> mSelectActivityPopup.showPopupWindow()
            R.id.hcSure -> submitUnbind()
        }
    }
}

/*
 * Lets the user pick a new rate for a batch of machines passed in through the intent, then submits
 * the change for all of them in one request. initData reads the machine list and productType,
 * builds the RateSelectPopup from the first machine's deviceType and snNo, then wires the clicks
 * and the list. Picking a rate in the popup stores it and shows its name. Tapping modify sends the
 * old rate, taken from the first machine, and the new rate to applySnRate. On a successful
 * response the screen posts two EventBus events and finishes. Each row's copy icon puts that
 * machine's snNo on the clipboard.
 */
package com.galbevo.machine.ui.machineModify

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import app.base.BaseActivity
import app.base.Presenter
import app.data.holder.ValuePair
import app.machine.api.MachineApiProvider
import app.machine.popup.RateSelectPopup
import app.machine.status.MachineStateCodes
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.adapter.ModifyRateAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.RateInfo
import kotlinx.android.synthetic.main.machine_activity_modify_rate.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class ModifyRateActivity : BaseActivity<Presenter>(), View.OnClickListener {

    /**
     * Machines from the "selectData" extra. The first entry supplies the device type, serial and
     * current rate used for the whole batch.
     */
    private var selectedData: MutableList<MachineDetailBean>? = null
    private var productType: Int = 0
    private val rateAdapter: ModifyRateAdapter by lazy { ModifyRateAdapter() }
    /**
     * Null until the user picks a rate in the popup. Nothing is submitted while its rateId is null
     * or empty.
     */
    private var selectedRate: RateInfo? = null
    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * Assigned in initData, which onCreate calls before any click can reach onClick.
     */
    private lateinit var modifyRatePopup: RateSelectPopup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_modify_rate)
        initNavigationBar(true, "修改费率")
        setImmersionBarColor(R.color.common_bg_white, true)
        initData()
        // 初始化数据，处理传递的参数等
    }

    /**
     * 初始化数据，处理传递的参数等
     */
    private fun initData() {
        // 确保 selectedData 是一个可修改的列表
        selectedData = (intent.getSerializableExtra("selectData") as MutableList<MachineDetailBean>?)
        productType = intent.getIntExtra("productType", 0)
        // When there is no list, both popup arguments fall back to the string "0".
        val deviceType: String = if (selectedData != null) selectedData!![0].deviceType else "0"
        val snNo: String = if (selectedData != null) selectedData!![0].snNo else "0"

        modifyRatePopup = RateSelectPopup(this, false, productType, deviceType, snNo)

        bindClickListeners()
        initRecyclerView()
    }

    /**
     * 提交修改费率的请求
     */
    private fun submitRateModify() {
        if (selectedRate?.rateId.isNullOrEmpty()) {
            showLongToast("未选择费率")
            return
        }

        val params = HashMap<String, Any>().apply {
            // Serials are joined with "|". For example, machines A1 and B2 give "A1|B2", and no
            // list gives an empty string.
            val snNos = selectedData?.map { it.snNo }?.joinToString("|")?.trim() ?: ""
            put("productType", productType)
            put("snNos", snNos)
            // The source rate comes from the first machine only, so the whole batch is sent as if
            // it shares one current rate.
            put("fromReviseNo", selectedData?.get(0)?.rateId ?: "")
            put("fromReviseName", selectedData?.get(0)?.rateName ?: "")
            put("toReviseNo", selectedRate?.rateId ?: 0)
            put("toReviseName", selectedRate?.rateName ?: "")
        }

        // The loading indicator is hidden in both onNext and onError, so every outcome dismisses
        // it.
        showLoading() // 显示加载提示

        val call = MachineApiProvider.getApi().applySnRate(RequestBodyUtil.mapToRawBody(params))

        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(responseInfo: ResponseInfo<*>) {
                hideLoading()
                // A response that is not a success only hides the loading indicator: no toast, no
                // events, and the screen stays open.
                if (responseInfo.isSuccessResult()) {
                    showLongToast("修改成功")
                    // Both events are posted on the default EventBus before finish() closes the
                    // screen.
                    EventBus.getDefault().post(ValuePair(0))
                    EventBus.getDefault().post(MachineStateCodes(MachineStateCodes.codeTwo))
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                hideLoading()
                // Hides the loading indicator first, then lets the base observer run its own error
                // handling.
                super.onError(e)
            }
        })
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        llSelectRate.setOnClickListener(this)
        tvModify.setOnClickListener(this)
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = rateAdapter

        // 设置子项点击事件
        rateAdapter.addChildClickViewIds(R.id.ivCopy)
        // ivCopy is the only registered child click id, so this listener fires only for that view,
        // and position indexes the adapter's data.
        rateAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as MachineDetailBean

            when (view.id) {
                R.id.ivCopy -> copyToClipboard(item.snNo)
            }
        }

        // 设置数据列表
        rateAdapter.setList(selectedData)
    }

    /**
     * 复制文本到剪贴板
     * @param text 要复制的文本
     */
    private fun copyToClipboard(text: String) {
        val clip = ClipData.newPlainText("text", text)
        clipboardManager.setPrimaryClip(clip)
        showLongToast("复制成功")
    }

    /**
     * 处理 View 点击事件
     * @param v 被点击的 View
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llSelectRate -> {
                // The callback runs when the user picks a rate. It replaces any earlier choice and
                // updates the label, showing an empty string if the name is null.
                modifyRatePopup.showRateList {
                    selectedRate = it
                    tvRateName.text = selectedRate?.rateName ?: ""
                }
            }
            // Submission goes through the rate check in submitRateModify first.
            R.id.tvModify -> submitRateModify() // 提交修改费率
        }
    }
}

/*
 * Hosts MachineUnbindFragment for one product type and runs actions on the machines selected in
 * it. Those actions are a transfer through TransferDialog, box transfer and search through
 * MachineUnbindSearchActivity, and, only for productType 300, changing the policy in
 * ActModifyActivity and filtering by policy. onCreate registers on EventBus before init, and
 * onDestroy unregisters. While registered, any ValuePair with value 0 refreshes the fragment,
 * including the one this activity posts when a transfer completes.
 */
package com.galbevo.machine.ui.machineUnBind

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galbevo.machine.R
import com.galbevo.machine.entity.MachineDetailBean
import app.base.BaseActivity
import app.base.Presenter
import app.data.holder.ValuePair
import app.common.support.ProductTypeNames
import app.machine.popup.SelectActPopup
import app.machine.popup.TransferDialog
import app.machine.select.MachineUnbindFragment
import kotlinx.android.synthetic.main.machine_activity_machine_unbind.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.Serializable

class MachineUnbindActivity : BaseActivity<Presenter>(), TransferDialog.TransferListener {

    private lateinit var mFragment: MachineUnbindFragment
    private lateinit var mTransferPopup: TransferDialog
    private var productType: Int = 0
    private var selectPopup: SelectActPopup? = null

    /**
     * The posted ValuePair(0) carries productType as its extra. Because this activity is
     * registered, onMessageEvent also receives it and refreshes the fragment, on top of the direct
     * refresh() call below.
     */
    override fun onTransferComplete() {
        val valuePair = ValuePair(0)
        valuePair.extra = productType
        EventBus.getDefault().post(valuePair)
        showLongToast("")
        mFragment.refresh()
    }

    /**
     * Returns true for an empty list. Otherwise each policyNo is compared with the first one, for
     * example P1, P1, P2 returns false at index 2. Comparison uses equals, so two null policyNo
     * values count as the same.
     */
    fun checkSamePolicy(selectDatas: List<MachineDetailBean>): Boolean {
        if (selectDatas.isEmpty()){
            return true
        }
        val data = selectDatas[0]
        for (i in selectDatas.indices) {
            if (data.policyNo != selectDatas[i].policyNo) {
                return false
            }
        }
        return true
    }

    fun startModifyAct() {
        val selectedBeans: List<MachineDetailBean> = mFragment.selectedBeans
        // The empty check runs before the policy check, so ActModifyActivity always gets a
        // non-empty list that shares one policyNo.
        if (selectedBeans.isEmpty()) {
            showLongToast("\u8bf7\u9009\u62e9\u4e00\u4e2a\u6216\u591a\u4e2a\u673a\u5177")
        } else if (!checkSamePolicy(selectedBeans)) {
            showLongToast("\u8bf7\u9009\u62e9\u540c\u4e00\u4e2a\u6d3b\u52a8\u653f\u7b56\u7684\u673a\u5177")
        } else {
            val intent = Intent(this, ActModifyActivity::class.java)
            // The cast needs the fragment's list to be Serializable at runtime, because
            // ActModifyActivity reads it back with getSerializableExtra.
            intent.putExtra("selectData", selectedBeans as Serializable)
            intent.putExtra("productType", productType)
            startActivity(intent)
        }
    }

    fun setTotalNum(num: Int) {
        // The synthetic view lookup can give null when the layout has no such view, so the text is
        // set only when it exists.
        val tvTotal: TextView? = tvTotalNum
        if (tvTotal != null) {
            tvTotal.text = "$num"
        }
    }

    fun showTransferPopup() {
        val selectedBeans = mFragment.selectedBeans
        if (selectedBeans.isEmpty()) {
            showLongToast("\u8bf7\u9009\u62e9\u4e00\u4e2a\u6216\u591a\u4e2a\u673a\u5177")
            return
        }
        // Any selected machine whose machineType is not 0 stops the transfer with a toast before
        // the dialog gets the list.
        for (machineDetailBean in selectedBeans){
            if (machineDetailBean.machineType!=0){
                showLongToast("")
                return
            }
        }

        mTransferPopup.setMachines(selectedBeans)
    }

    fun init() {
        val iv = findViewById<ImageView>(R.id.iv_right)
        iv.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_ic_search)
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
            startActivity<MachineUnbindSearchActivity>("productType" to productType)
        }
        // After a recreation, the fragment already in the container is reused. Otherwise a new one
        // is made for this productType, and the isAdded check below keeps it from being added
        // twice.
        mFragment = supportFragmentManager.findFragmentById(R.id.container) as? MachineUnbindFragment
            ?: MachineUnbindFragment.newInstance(productType, 0)
        val transaction = this.supportFragmentManager.beginTransaction()
        if (!mFragment.isAdded) transaction.add(R.id.container, mFragment)
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, but the transaction may then be lost on restore.
        transaction.commitAllowingStateLoss()
        mTransferPopup = TransferDialog(this, productType)
        mTransferPopup.setListener(this)

        // Only product type 300 shows the policy button and creates selectPopup. For other types
        // selectPopup stays null, so a tvFilter click does nothing through the safe call.
        if (productType == 300) {
            hcModifyAct.visibility = View.VISIBLE
            selectPopup = SelectActPopup(this, true, productType)
            selectPopup?.setOnPolicySelected {
                mFragment.filterByPolicy(it)
            }
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.hc_transfer -> showTransferPopup()
            R.id.hc_box_transfer -> {
                startActivity<MachineUnbindSearchActivity>("isBoxTransfer" to true, "productType" to productType)
            }
            R.id.hcModifyAct -> {
                startModifyAct()
            }
            R.id.tvFilter -> {
                selectPopup?.showPopupWindow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //EventBus注册
        EventBus.getDefault().register(this)
        setContentView(R.layout.machine_activity_machine_unbind)
        productType = intent.getIntExtra("productType", 0)
        initNavigationBar(true, "" + ProductTypeNames.getTypeNames()[productType])
        setImmersionBarColor(R.color.white, true)
        init()
    }

    override fun onDestroy() {
        // Unregistering here balances the registration in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValuePair) {
        // Only value 0 triggers a refresh; every other ValuePair is ignored here.
        if (event.value == 0) {
            mFragment.refresh()
        }
    }
}

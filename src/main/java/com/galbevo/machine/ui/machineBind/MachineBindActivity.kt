/*
 * Shows the machines bound for one product type by hosting a MachineBindFragment in R.id.container
 * and forwarding searches to it. A search can come from the search box, from a camera scan, or,
 * for product type 201 only, from a policy popup. onCreate reads productType from the intent
 * before init(), because init passes it to the fragment and uses it to decide on the popup. A scan
 * starts only after the camera permission is granted. Its result returns through onActivityResult
 * under the same request code, where it fills the search box and runs a search.
 */
package com.galbevo.machine.ui.machineBind

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import app.base.BaseActivity
import app.base.Presenter
import app.common.support.ProductTypeNames
import app.machine.popup.SelectActPopup
import machine.ui.bind.MachineBindFragment
import com.galbevo.machine.R
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.machine_activity_machine_bind.*

class MachineBindActivity : BaseActivity<Presenter>() {

    // Assigned in init(). If the container already holds a MachineBindFragment, that one is
    // reused, so a recreated activity does not end up with a second copy.
    private lateinit var fragment: MachineBindFragment

    // Exposed as a plain Java field through @JvmField. Set from the "productType" intent extra in
    // onCreate, defaulting to 0.
    @JvmField
    var productType = 0

    // Created only when productType is 201. Otherwise it stays null and the filter click does
    // nothing.
    private var popup: SelectActPopup?=null

    val rxPermissions by lazy { RxPermissions(this) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1008 is handled, the same code startScan passes to ScanUtil. A
        // cancelled scan returns early and leaves the search box unchanged.
        if (requestCode == 1008) {
            if (resultCode != RESULT_OK) {
                return
            }
            val scan: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            var result = scan?.showResult
            // A missing scan object or result text becomes an empty string, so the search still
            // runs, with an empty query.
            if (result == null) {
                result = ""
            }
            etSearch.setText(result)
            fragment.search(etSearch.text.toString().trim())
        }
    }

    fun onClick(v: View){
        when(v.id){
            R.id.tvFilter->{//筛选
                popup?.showPopupWindow()
            }
        }
    }

    private fun startScan() {
        // The scanner opens only if the camera permission is granted. A denial is ignored without
        // any message.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) ScanUtil.startScan(this, 1008, null)
        }
    }

    fun showTotalNum(deviceNum: Int) {
        tvTotalNum?.text = "已绑定总机具数${deviceNum}（台）"
    }

    private fun init() {
        fragment = supportFragmentManager.findFragmentById(R.id.container) as? MachineBindFragment
            ?: MachineBindFragment.newInstance(productType, 0)
        // The isAdded check keeps a fragment that was found in the container from being added
        // again.
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()

        // 此产品类型可按政策筛选
        if (productType == 201) {
            tvFilter.visibility = View.VISIBLE
            popup = SelectActPopup(this, true, productType)
            // The chosen policy is passed to the fragment together with the current trimmed search
            // text.
            popup?.setOnPolicySelected {
               fragment.bindPolicy(it,etSearch.text.toString().trim())
            }
        }

        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fragment.search(etSearch.text.toString().trim())
            }
            // The keyboard is hidden on every editor action, not only on search. Returning false
            // leaves the default handling of the action in place.
            hideSoftKeyboard(this)
            false
        }

        ivScan.setOnClickListener { startScan() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_machine_bind)

        // Must be read before the title and init(), since both depend on it.
        productType = intent.getIntExtra("productType",0)

        // productType is used as an index into the list of type names to build the title.
        initNavigationBar(true, "已绑定-${ProductTypeNames.getTypeNames()[productType]}")
        setImmersionBarColor(R.color.white, true)

        init()
    }
}

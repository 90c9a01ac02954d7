/*
 * Shows the full machine list for one product type by hosting an AllMachineDetailFragment and
 * feeding it search queries. onCreate reads the product type and uses it for the title, then init
 * attaches the fragment and wires the search box and the scan button. A search can come from the
 * keyboard's search action or from a camera scan. The scan path requests the camera permission,
 * starts the HMS scanner with request code 1000, then copies the scanned text into the search box
 * in onActivityResult and searches with it.
 */
package com.galbevo.machine.ui.machineAll

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import app.base.BaseActivity
import app.base.Presenter
import app.common.support.ProductTypeNames
import app.machine.popup.SelectActPopup
import machine.ui.allDetail.AllMachineDetailFragment
import com.galbevo.machine.R
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.android.synthetic.main.machine_activity_all_machine_detail.*
import com.tbruyelle.rxpermissions2.RxPermissions

class AllMachineDetailActivity : BaseActivity<Presenter>() {

    private var productType = 0
    private var filterDialog: SelectActPopup? = null
    private lateinit var fragment: AllMachineDetailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_all_machine_detail)
        // Defaults to 0 when the extra is missing. The same value indexes the type-name list for
        // the title and is passed to the fragment.
        productType = intent.getIntExtra("productType", 0)
        initNavigationBar(true, "总机具数-" + ProductTypeNames.getTypeNames()[productType])
        setImmersionBarColor(R.color.white, true)
        init()
    }

    private fun init(){
        // Reuses a fragment already placed in the container, for example after the activity is
        // recreated, so that a second copy is not added on top of it.
        fragment = supportFragmentManager.findFragmentById(R.id.container) as? AllMachineDetailFragment
            ?: AllMachineDetailFragment.newInstance(productType, 0)
        supportFragmentManager.beginTransaction().apply {
            if (!fragment.isAdded) add(R.id.container, fragment)
        }.commitAllowingStateLoss()
        // Only the search action triggers a query. The keyboard is hidden for every editor action.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fragment.search(etSearch.text.toString().trim())
            }
            hideSoftKeyboard(this)
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        ivScan.setOnClickListener{
            requestCameraAndScan()
        }
    }

    /**
     * Lazy, so the RxPermissions helper is created on the first scan tap rather than during
     * onCreate.
     */
    private val permissionRequester: RxPermissions by lazy { RxPermissions(this) }
    private fun requestCameraAndScan() {
        // The scanner is opened only when the camera permission was granted
        permissionRequester.request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) ScanUtil.startScan(this, 1000, null)
        }
    }

    fun showTotalCount(count: Int){
        tvTotalNum?.text = "总机具数$count（台）"
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.tvFilter -> {
                filterDialog?.showPopupWindow()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code passed to ScanUtil.startScan, which ties this result to
        // the scanner.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            val hmsScan = data?.getParcelableExtra<HmsScan>(ScanUtil.RESULT)
            // When there is no scan result the box is cleared, and the search below then runs with
            // an empty query.
            etSearch.setText(hmsScan?.showResult ?: "")
            fragment.search(etSearch.text.toString().trim())
        }
    }
}

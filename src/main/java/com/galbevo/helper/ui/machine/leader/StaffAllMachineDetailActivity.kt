/*
 * Shows a staff machine list and lets the user filter it by typed text or by a scanned code. The
 * list lives in a StaffMachineListFragment placed in the container and built with the productType
 * extra. A keyboard search action or a successful scan result both send the trimmed text of
 * etSearch to the fragment's search. Starting a scan first asks for the camera permission through
 * RxPermissions. showTotalNum writes a device total into the header.
 */
package com.galbevo.helper.ui.machine.leader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import app.base.BaseActivity
import app.base.Presenter
import helper.activity.modify.StaffMachineListFragment
import com.galbevo.helper.R
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.helper_activity_staff_all_machine_detail.*

class StaffAllMachineDetailActivity : BaseActivity<Presenter>() {
    // Assigned in init, which onCreate calls, so search and onActivityResult can rely on it being
    // set.
    private lateinit var mFragment: StaffMachineListFragment
    private val permissions: RxPermissions by lazy { RxPermissions(this) }
    // Read from the intent extra (default 0) before init, so the fragment is created with it.
    @JvmField var productType: Int = 0

    companion object {
        const val REQUEST_CODE_SCAN_ONE = 1000
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_staff_all_machine_detail)
        productType = intent.getIntExtra("productType", 0)
        initNavigationBar(true, "员工总机具数")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    private fun init() {
        // Reuses a fragment the FragmentManager already holds in the container, for example after
        // the activity is recreated, and creates a new one only when there is none.
        mFragment = supportFragmentManager.findFragmentById(R.id.container) as? StaffMachineListFragment
            ?: StaffMachineListFragment.newInstance(productType, 0)

        supportFragmentManager.beginTransaction().run {
            // Adding only when not yet added stops a second copy of the restored fragment going
            // into the container.
            if (!mFragment.isAdded) add(R.id.container, mFragment)
            commit()
        }

        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否为键盘搜索按下
                mFragment.search(etSearch.text.toString().trim())
            }
            // The keyboard is hidden on every editor action, not only on search; returning false
            // leaves the default handling in place.
            hideSoftKeyboard(this)
            false
        }

        ivScan.setOnClickListener {
            requestCameraAndScan()
        }
    }

    /**
     * 扫码，并请求相机权限
     */
    private fun requestCameraAndScan() {
        // The scan starts only when the permission is granted; a denial does nothing.
        getPresenter().request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        ScanUtil.startScan(this@StaffAllMachineDetailActivity, REQUEST_CODE_SCAN_ONE, null)
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SCAN_ONE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val scan = data?.getParcelableExtra<HmsScan>(ScanUtil.RESULT)
                    // A missing result or scan turns into an empty string, so the field is cleared
                    // and search still runs with "".
                    val showResult = scan?.showResult ?: ""
                    etSearch.setText(showResult)
                    mFragment.search(etSearch.text.toString().trim())
                }
            }
        }

    }

    private fun getPresenter(): RxPermissions {
        return permissions
    }

    fun showTotalNum(totalDeviceNum: Int) {
        // The safe call skips the update when the view is null.
        tvTotalNum?.text = "总机具数" + totalDeviceNum + "（台）"
    }
}

/*
 * Shows transfer-out records for one product type. It hosts a fragment that runs the queries, and
 * lets the user filter by a typed or scanned keyword and a start and end date. Every filter change
 * (search action, scan result, picked date) ends in refreshRecords, which reads the current text
 * of the three views and hands it to the fragment. timeTarget is set by whichever date view was
 * tapped before the shared picker opens, and onTimeSelect uses it to decide which view gets the
 * date.
 */
package com.galbevo.machine.ui.transferRecord

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.galbevo.machine.R
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import app.base.BaseActivity
import app.base.Presenter
import app.common.support.ProductTypeNames
import app.machine.refresh.mapping.TransferRecordFragment
import app.util.misc.DateUtils

import kotlinx.android.synthetic.main.machine_activity_transfer_record.*

import java.util.Calendar
import java.util.Date
import com.tbruyelle.rxpermissions2.RxPermissions
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView

class TransferRecordActivity : BaseActivity<Presenter>(), OnTimeSelectListener {

    private lateinit var mFragment: TransferRecordFragment
    private var productType = 0 //产品类型
    private lateinit var mTimePicker: TimePickerView
    private var timeTarget = 0 //0 开始时间 1结束时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_transfer_record)
        // Defaults to 0 when the extra is absent; the value indexes the type-name list for the
        // title and is passed to the fragment.
        productType = intent.getIntExtra("productType", 0)
        initNavigationBar(true, "拨出记录-${ProductTypeNames.getTypeNames()[productType]}")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    @SuppressLint("CheckResult")
    private fun init() {
        initTimePicker()
        // Reuses a fragment already in the container, as after recreation, so a second copy is not
        // stacked; otherwise it creates one with second argument 0.
        mFragment = supportFragmentManager.findFragmentById(R.id.container) as? TransferRecordFragment
            ?: TransferRecordFragment.newInstance(productType, 0)
        if (!mFragment.isAdded) supportFragmentManager.beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss()

        etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshRecords()
            }
            // The keyboard is hidden after any editor action, but only the search action
            // refreshes; returning false leaves default handling in place.
            hideSoftKeyboard(this@TransferRecordActivity)
            return@setOnEditorActionListener false
        }
        ivScan.setOnClickListener { startScan() }
        tvStartTime.setOnClickListener {
            this.timeTarget = 0
            mTimePicker.show()
        }
        tvEndTime.setOnClickListener {
            this.timeTarget = 1
            mTimePicker.show()
        }
    }

    @SuppressLint("CheckResult")
    fun startScan() {
        // Scanning starts only after camera permission is granted; a denial does nothing.
        getRxPermissions().request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) ScanUtil.startScan(this, 1007, null)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1007 must match the request code passed in startScan, or results are ignored.
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            val scan = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            // A missing intent or scan gives an empty string, so the search box is cleared and a
            // refresh still runs.
            val resultStr = scan?.showResult ?: ""
            etSearch.setText(resultStr)
            refreshRecords()
        }
    }

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Earliest selectable day; the range ends at the current time, so future days cannot be
        // picked.
        startDate.set(2024, 3, 1)
        //时间选择器 ，自定义布局
        mTimePicker = TimePickerBuilder(this, this)
            .setDate(selectedDate) //选中某一天
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setDividerColor(Color.parseColor("#efefef"))
            .setContentTextSize(16)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(false)
            .setLayoutRes(
                com.galbevo.commonbase.R.layout.custom_time_pick_view, CustomListener { v ->
                    val tv_finish = v.findViewById<TextView>(R.id.tv_finish)
                    val tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tv_finish.setOnClickListener {
                        // returnData delivers the chosen date to onTimeSelect, since this activity
                        // is the listener given to the builder.
                        mTimePicker.returnData()
                        mTimePicker.dismiss()
                    }
                    // Cancel dismisses without returnData, so neither date view changes and no
                    // refresh runs.
                    tv_cancel.setOnClickListener { mTimePicker.dismiss() }

                }
            )
            .build()
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        // Start and end are not checked against each other, so a start after the end is passed on
        // unchanged.
        if (timeTarget == 0) {
            tvStartTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        } else {
            tvEndTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        }
        refreshRecords()
    }

    /**
     * Only the keyword is trimmed; the date texts go exactly as shown, in yyyy-MM-dd form once
     * picked.
     */
    fun refreshRecords() {
        mFragment.search(
            etSearch.text.toString().trim(),
            tvStartTime.text.toString(),
            tvEndTime.text.toString()
        )
    }

    fun setTotalNum(txt: String) {
        tvTotalNum.text = "总计：${txt}台"
    }

    /**
     * Created on first use, which is the first scan tap.
     */
    private val presenterLazy: Lazy<RxPermissions> = lazy {
        RxPermissions(this@TransferRecordActivity)
    }

    private fun getRxPermissions(): RxPermissions {
        return presenterLazy.value
    }
}

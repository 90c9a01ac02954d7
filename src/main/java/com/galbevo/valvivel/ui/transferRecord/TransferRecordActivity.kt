/*
 * Shows a paged, searchable list of machine transfer records that can be filtered by a date range
 * and by a scanned code. Pull-to-refresh, the keyboard search action, a valid date selection and a
 * scan result all call autoRefresh, which reaches onRefresh and then loadList with page 1.
 * Load-more calls loadList to fetch the next page. loadList builds one filter map from the date
 * labels, the search box and productType, then replaces or extends the adapter's data. pageIndex
 * and totalCount are shared between these paths and are fixed up when a request fails.
 */
package com.galbevo.valvivel.ui.transferRecord

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.adapter.NewTransferRecordAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import app.base.BaseActivity
import app.base.Presenter
import app.base.RefreshMode
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.valvivel.api.ValviVelApiProvider
import app.util.misc.DateUtils
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import kotlinx.android.synthetic.main.galdavel_activity_transfer_record.*
import org.jetbrains.anko.startActivity
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * The activity itself is the date picker's selection listener and the refresh layout's refresh and
 * load-more listener.
 */
class TransferRecordActivity : BaseActivity<Presenter>(), OnTimeSelectListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Shared by the RecyclerView and loadList: refreshes replace its data, and load-more appends
     * to it.
     */
    private val adapter by lazy { NewTransferRecordAdapter() }

    /**
     * Page number sent with the next request. It is incremented before a load-more and put back if
     * that load fails.
     */
    private var pageIndex = 1

    /**
     * Total record count from the last successful response. onLoadMore compares the loaded item
     * count against it.
     */
    private var totalCount = 0

    // 0: start date is being picked, 1: end date
    private var timeTarget = 0

    /**
     * Sent as the productType filter only while it is non-zero.
     */
    private var productType = 90

    /**
     * Built in setupTimePicker. The click handlers in bindListeners reach it only after init has
     * finished, so it is assigned by then.
     */
    private lateinit var timePicker: TimePickerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.galdavel_activity_transfer_record)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.common_bg_white, true)
        init()
    }

    /**
     * The autoRefresh call comes last so that the adapter, the listeners and the picker are ready
     * before the first load.
     */
    private fun init() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val machineInfo = adapter.data[position] as MachineDetailBean
            startActivity<TransferRecordDetailActivity>("bean" to machineInfo)
        }
        bindListeners()
        setupTimePicker()
        refreshLayout.autoRefresh()
    }

    private fun bindListeners() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // Returns false so the editor action is not consumed and the keyboard still does its
        // default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.autoRefresh()
            }
            false
        }
        // timeTarget tells onTimeSelect which of the two labels receives the picked date.
        tvStartTime.setOnClickListener {
            timeTarget = 0
            timePicker.show()
        }
        tvEndTime.setOnClickListener {
            timeTarget = 1
            timePicker.show()
        }
    }

    /**
     * Builds one picker that is shared by both date labels.
     */
    private fun setupTimePicker() {
        val c = Calendar.getInstance()
        val sCalendar = DateUtils.getCalendarAfterDays(-30)
        val b = TimePickerBuilder(this, this)
        // The picker opens on today and only allows dates from 30 days ago up to today. It shows
        // year, month and day only, and tapping outside does not dismiss it.
        b.setDate(c).setRangDate(sCalendar, c)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setDividerColor(ContextCompat.getColor(this, com.galbevo.pos.R.color.common_line))
                .setTextColorCenter(ContextCompat.getColor(this, com.galbevo.pos.R.color.custom_txt_color))
                .setTextColorOut(ContextCompat.getColor(this, com.galbevo.pos.R.color.custom_light_txt_color))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(false)
                .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, object : CustomListener {
                    // Uses a custom layout whose own finish and cancel buttons take the place of
                    // the defaults.
                    override fun customLayout(v: View) {
                        val tvFinish = v.findViewById<TextView>(com.galbevo.pos.R.id.tv_finish)
                        val tvCancel = v.findViewById<TextView>(com.galbevo.pos.R.id.tv_cancel)
                        tvFinish.setOnClickListener {
                            // returnData delivers the selected date to onTimeSelect, which is the
                            // listener passed to the builder.
                            timePicker.returnData()
                            timePicker.dismiss()
                        }
                        tvCancel.setOnClickListener {
                            timePicker.dismiss()
                        }


                    }
                })
        timePicker = b.build()
    }

    /**
     * Resets to the first page so that the results replace the current list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadList(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Stops paging once the loaded item count minus one reaches totalCount. Otherwise it
        // fetches the next page.
        if (adapter.data.size - 1 >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadList(RefreshMode.LoadMore)
        }
    }


    /**
     * Writes the picked date into the targeted label. When both labels are filled, it compares
     * them and reloads only if start is not after end. Otherwise it shows a toast and leaves the
     * list as it is.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        if (timeTarget == 0) {
            tvStartTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        } else {
            tvEndTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        }
        val ts = tvStartTime.text.toString()
        val te = tvEndTime.text.toString()
        if (ts.isNotEmpty() && te.isNotEmpty()) {
            // Both dates are converted with the same pattern and parsed as integers, so a numeric
            // comparison orders the two dates.
            val start = DateUtils.convertDateFormat(ts, "yyyy-MM-dd", "").toInt()
            val end = DateUtils.convertDateFormat(te, "yyyy-MM-dd", "").toInt()
            if (start <= end) {
                refreshLayout.autoRefresh()
            } else {
                ToastUtils.showShortToast("开始时间不能大于结束时间")
            }

        }
    }


    /**
     * PulltoRefresh restarts at page 1. LoadMore moves to the next page. Any other mode restarts
     * at page 1 and shows the loading indicator.
     */
    private fun loadList(refreshMode: RefreshMode) {
        when (refreshMode) {
            RefreshMode.PulltoRefresh -> pageIndex = 1
            RefreshMode.LoadMore -> pageIndex++
            else -> {
                pageIndex = 1
                showLoading()
            }
        }
        val map = HashMap<String, Any>()
        // The date filter is sent only when both labels hold a date. A single date is ignored.
        if (tvStartTime.text.toString().isNotEmpty() && tvEndTime.text.toString().isNotEmpty()) {
            val start = DateUtils.convertDateFormat(tvStartTime.text.toString(), "yyyy-MM-dd", "")
            map["startDate"] = start
            val end = DateUtils.convertDateFormat(tvEndTime.text.toString(), "yyyy-MM-dd", "")
            map["endDate"] = end
        }
        val keyWord = etSearch.text.toString()
        map["search"] = keyWord.trim()
        if (productType != 0) {
            map["productType"] = productType
        }
        map["pageIndex"] = pageIndex
        map["queryType"] = 2
        map["pageSize"] = 20
        // Requests 20 records per page with queryType 2, sending the map as a raw request body.
        val observable = ValviVelApiProvider.getApi().dialOutMachines(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<MachineDetailBean>>) {
                // Ends the refresh or loading state first, so that the indicator stops even when
                // the result is not a success.
                closeRefreshOrLoading(refreshMode, true, refreshLayout)
                if (t.isSuccessResult) {
                    totalCount = t.data.totalCount
                    tvTotalNum.text = "${t.data.transferAllNum}"
                    // A load-more appends the page to the list, and any other mode replaces the
                    // list.
                    when (refreshMode) {
                        RefreshMode.LoadMore -> {
                            adapter.addData(t.data.datas)
                        }
                        else -> {
                            adapter.setNewData(t.data.datas)
                        }
                    }
                } else if (refreshMode == RefreshMode.LoadMore) {
                    // Puts back the increment from loadList, so the next load-more asks for the
                    // same page again. For example, page 2 becomes 3, the request fails, and it
                    // returns to 2.
                    pageIndex--
                }
            }

            // On a network error, ends the indicator as a failure and reverts a load-more's page
            // increment in the same way as a non-success result.
            override fun onError(e: Throwable) {
                super.onError(e)
                closeRefreshOrLoading(refreshMode, false, refreshLayout)
                if (refreshMode == RefreshMode.LoadMore) pageIndex--
            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches the scan started in requestCameraAndScan. The scanned text
        // fills the search box, the cursor moves to its end, and the list reloads with it as the
        // search filter.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("result")
            etSearch.setText(result)
            etSearch.setSelection(result!!.length)
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Only the ivScan view is handled. Clicks on any other view do nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.ivScan -> {
                requestCameraAndScan()
            }
        }
    }

    /**
     * Navigates to the scanner for result code 100 only after camera permission is granted.
     * Otherwise it shows a long toast.
     */
    private fun requestCameraAndScan() {
        RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    when (granted) {
                        true -> ARouter.getInstance().build("").navigation(this, 100)
                        else -> showLongToast("没有相机权限")
                    }
                }
    }
}

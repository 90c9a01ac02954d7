/*
 * Shows a two-pane screen where a list of staff filters a paged list of machine serial numbers,
 * split across three status tabs whose counts come back with every machine query. onCreate reads
 * the role, then initViews wires the click handlers and both lists before switchTab(0) and
 * loadStaffList send the first requests. Tapping a staff member stores selectedEmpNo and reloads
 * the machine list from page 1. Paging state lives in staffPageIndex and snPageIndex, and
 * onLoadMore compares the adapters against the server totals staffTotalCount and snTotalCount.
 * Machines can be checked only on tab 0 with a staff member chosen, and llReturn hands those picks
 * to TransferSelfPopup, whose callback and an EventBus subscription both reload the machine list.
 */
package com.galbevo.helper.ui.machine.leader

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.base.RefreshMode
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.ToastUtils
import app.util.misc.subscribe
import app.helper.model.MessageEvent
import app.helper.network.ApiClient
import app.helper.popup.TransferSelfPopup
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.Role
import com.galbevo.helper.R
import com.galbevo.helper.adapter.LeftStaffListAdapter
import com.galbevo.helper.adapter.MachineSelectSnAdapter
import com.galbevo.helper.entity.HelperMachineDetail
import com.galbevo.helper.entity.HelperMachineDetailPagingBean
import com.galbevo.helper.entity.StaffBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.helper_activity_staff_machine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class StaffMachineActivity : BaseActivity<Presenter>(), View.OnClickListener, OnLoadMoreListener {
    /**
     * Totals reported by the server in the last staff and machine responses; onLoadMore reads them
     * to decide when to stop paging.
     */
    private var staffTotalCount = 0
    private var snTotalCount = 0
    /**
     * Employee number of the tapped staff row; it stays null until the first tap, and while it is
     * null or empty the machine query goes out without it and rows cannot be selected.
     */
    private var selectedEmpNo: String? = null
    /**
     * Active tab, 0 to 2. Only switchTab sets it; loadSnList reads it to pick the status filters,
     * and its response reads it to decide whether rows are selectable.
     */
    private var tabStatus = 0
    /**
     * Both page indexes are 1-based and are advanced before a load-more request is sent, so they
     * hold the page being fetched.
     */
    private var staffPageIndex = 1
    private var snPageIndex = 1
    /**
     * Defaults to Leader and is overwritten in onCreate from the intent before initViews reads it.
     */
    private var role: Role = Role.Leader
    private lateinit var staffListAdapter: LeftStaffListAdapter
    private lateinit var selectSnAdapter: MachineSelectSnAdapter
    private val clipboardManager by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }
    /**
     * Created on first use, so the popup is built only when llReturn is tapped with a staff member
     * chosen.
     */
    private val transferDialog: TransferSelfPopup by lazy { TransferSelfPopup(this) }

    /**
     * Restyles the toolbar for the collapsing app bar: true gives a white bar with a dark back
     * arrow and title and shows vBg, false restores the red gradient with white icons and hides
     * vBg. It runs on every offset change, so each call fetches and tints the arrow drawable
     * again.
     */
    private fun switchLightTheme(isLight: Boolean) {
        val icon = getDrawable(R.drawable.common_ic_left_arrow)
        if (isLight) {
            llBarBg.solidColor = ContextCompat.getColor(this, R.color.common_bg_white)
            llBarBg.setStartColor(Color.WHITE)
            llBarBg.setEndColor(Color.WHITE)
            llBarBg.refresh()
            icon?.setTint(ContextCompat.getColor(this, R.color.custom_txt_color))
            iv_back.setImageDrawable(icon)
            tv_title.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.custom_txt_color
                )
            )
            setImmersionTransparent(true)
            vBg.visibility = View.VISIBLE
        } else {
            llBarBg.solidColor = Color.TRANSPARENT
            llBarBg.setStartColor(ContextCompat.getColor(this, R.color.common_start_red_color))
            llBarBg.setEndColor(ContextCompat.getColor(this, R.color.common_end_red_color))
            llBarBg.refresh()
            icon?.setTint(ContextCompat.getColor(this, R.color.common_bg_white))
            iv_back.setImageDrawable(icon)
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.common_bg_white))
            setImmersionTransparent(false)
            vBg.visibility = View.GONE
        }
    }

    /**
     * Highlights the chosen status tab in the theme color, dims the other two, records tabStatus
     * and reloads the machine list from page 1. Any value other than 0 to 2 resets to the
     * hidden-button layout and tabStatus 0 without loading.
     */
    private fun switchTab(tab: Int) {
        when (tab) {
            0 -> {
                tvUnbindNum.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color))
                tvUnbindTxt.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color))
                tvUnActNum.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color))
                tvUnActTxt.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.custom_light_txt_color
                    )
                )
                tvActNum.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color))
                tvActTxt.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.custom_light_txt_color
                    )
                )

                (llMain.layoutParams as LinearLayout.LayoutParams).apply {
                    bottomMargin = resources.getDimension(R.dimen.dp_96).toInt()
                }.let { llMain.layoutParams = it }
                llBtn.visibility = View.VISIBLE

                tabStatus = 0

                loadSnList(RefreshMode.NoPullToRefresh)
            }
            1 -> {
                tvUnbindNum.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color))
                tvUnbindTxt.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.custom_light_txt_color
                    )
                )
                tvUnActNum.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color))
                tvUnActTxt.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color))
                tvActNum.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color))
                tvActTxt.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.custom_light_txt_color
                    )
                )

                (llMain.layoutParams as LinearLayout.LayoutParams).apply {
                    bottomMargin = 0
                }.let { llMain.layoutParams = it }
                llBtn.visibility = View.GONE

                tabStatus = 1

                loadSnList(RefreshMode.NoPullToRefresh)
            }
            2 -> {
                tvUnbindNum.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color))
                tvUnbindTxt.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.custom_light_txt_color
                    )
                )
                tvUnActNum.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color))
                tvUnActTxt.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.custom_light_txt_color
                    )
                )
                tvActNum.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color))
                tvActTxt.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color))

                (llMain.layoutParams as LinearLayout.LayoutParams).apply {
                    bottomMargin = 0
                }.let { llMain.layoutParams = it }
                llBtn.visibility = View.GONE

                tabStatus = 2

                loadSnList(RefreshMode.NoPullToRefresh)
            }
            else -> {
                (llMain.layoutParams as LinearLayout.LayoutParams).apply {
                    bottomMargin = 0
                }.let { llMain.layoutParams = it }
                llBtn.visibility = View.GONE

                tabStatus = 0
            }
        }
    }

    /**
     * Builds the machine query from the current page, staff filter and tab, then fills
     * selectSnAdapter. NoPullToRefresh resets to page 1, clears the no-more-data flag and shows
     * the loading indicator; LoadMore moves to the next page; other modes keep the index as is.
     */
    private fun loadSnList(refreshMode: RefreshMode) {
        when (refreshMode) {
            RefreshMode.NoPullToRefresh -> {
                rfSn.setNoMoreData(false)
                snPageIndex = 1
                showLoading()
            }
            RefreshMode.LoadMore -> {
                snPageIndex++
            }
            else -> {
            }
        }

        // Each request asks for 20 rows of product type 300 with queryType 1; the staff number is
        // added only when one has been picked.
        val dataMap = HashMap<String, Any>()
        dataMap["pageIndex"] = snPageIndex
        if (!TextUtils.isEmpty(selectedEmpNo)) {
            dataMap[""] = selectedEmpNo!!
        }
        dataMap["pageSize"] = 20
        dataMap["productType"] = 300
        dataMap["queryType"] = 1

        // Tab 0 sends machineStatus 0, tab 1 sends activeStatus 0 with machineStatus 1, and tab 2
        // sends only activeStatus 1. For example, after tapping llUnAct the body carries pageIndex
        // 1, pageSize 20, productType 300, queryType 1, activeStatus 0 and machineStatus 1.
        if (this.tabStatus == 0) {
            dataMap["machineStatus"] = 0
        } else if (this.tabStatus == 1) {
            dataMap["activeStatus"] = 0
            dataMap["machineStatus"] = 1
        } else if (this.tabStatus == 2) {
            dataMap["activeStatus"] = 1
        }

        ApiClient.getApi().queryMachines(RequestBodyUtil.mapToRawBody(dataMap))
            .subscribe(this, object :
                ResponseObserver<ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>>() {
                override fun onNext(t: ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>) {
                    // The refresh layout is closed before the success check, so a result that is
                    // not successful still ends the loading state.
                    closeRefreshOrLoading(refreshMode, true, rfSn)
                    if (t.isSuccessResult()) {
                        val snList = t.data.datas
                        snTotalCount = t.data.totalCount

                        // The three tab counters are updated from every successful response,
                        // whichever tab is active, while tvSelectNum shows the total for the
                        // current filter.
                        tvUnbindNum.text = t.data.unboundSnNum.toString()
                        tvUnActNum.text = t.data.unactive.toString()
                        tvActNum.text = t.data.activated.toString()

                        tvSelectNum.text = "${snTotalCount}"
                        when (refreshMode) {
                            // A first-page load replaces the data and unchecks cvAll so the
                            // select-all box does not carry over to the new list; in both branches
                            // rows become selectable only on tab 0 with a staff member chosen.
                            RefreshMode.NoPullToRefresh -> {
                                selectSnAdapter.selectable =
                                    tabStatus == 0 && !selectedEmpNo.isNullOrEmpty()
                                cvAll.isChecked = false
                                selectSnAdapter.setNewData(snList)
                            }
                            RefreshMode.LoadMore -> {
                                selectSnAdapter.selectable =
                                    tabStatus == 0 && !selectedEmpNo.isNullOrEmpty()
                                selectSnAdapter.addData(snList)
                            }
                            else -> {
                            }
                        }
                    }
                }

                // Errors go through the base observer first, then close the refresh layout with a
                // failure flag.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    closeRefreshOrLoading(refreshMode, false, rfSn)
                }
            })
    }

    /**
     * One load-more handler serves both refresh layouts, told apart by view id.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if ((refreshLayout as SmartRefreshLayout).id == R.id.rfStaff) {
            if (staffListAdapter.data.size - 1 >= staffTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadStaffList(RefreshMode.LoadMore)
            }
        } else if (refreshLayout.id == R.id.rfSn) {
            // Paging stops once the adapter holds as many machines as the server total. With a
            // total of 45, pages of 20 give 20 and then 40 rows, so pages 2 and 3 are fetched, and
            // the next pull at 45 rows sets no-more-data.
            if (selectSnAdapter.data.size >= snTotalCount) {
                (refreshLayout).setNoMoreData(true)
            } else {
                loadSnList(RefreshMode.LoadMore)
            }
        }
    }

    /**
     * Pages the staff list 20 at a time. NoPullToRefresh resets to page 1 and clears no-more-data,
     * LoadMore advances the index, and other modes keep it. A first page replaces the adapter data
     * and later pages are appended.
     */
    private fun loadStaffList(refreshMode: RefreshMode) {
        val dataMap = HashMap<String, Any>()
        when (refreshMode) {
            RefreshMode.NoPullToRefresh -> {
                rfStaff.setNoMoreData(false)
                staffPageIndex = 1
            }
            RefreshMode.LoadMore -> staffPageIndex++
            else -> {
            }
        }
        dataMap["pageIndex"] = staffPageIndex
        dataMap["pageSize"] = 20
        val body = RequestBodyUtil.mapToRawBody(dataMap)
        ApiClient.getApi().getEmpList(body).subscribe(this,
            object : ResponseObserver<ResponseInfo<PagingBean<StaffBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<StaffBean>>) {
                    closeRefreshOrLoading(refreshMode, true, rfStaff)
                    if (t.isSuccessResult()) {
                        val mStaffList = t.data.datas
                        staffTotalCount = t.data.totalCount
                        if (refreshMode == RefreshMode.NoPullToRefresh) {
                            staffListAdapter.setNewData(mStaffList)
                        } else {
                            staffListAdapter.addData(mStaffList)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    closeRefreshOrLoading(refreshMode, false, rfStaff)
                }
            })
    }

    /**
     * Order matters: initStaffList and initSnList create the adapters before switchTab(0) sends
     * the first machine request, because its response writes into the lateinit selectSnAdapter.
     */
    private fun initViews() {
        bindClickListeners()
        initStaffList()
        initSnList()
        // Offset 0 means fully expanded, and any offset whose magnitude reaches totalScrollRange
        // means fully collapsed. With a range of 300, offset -300 gives the white bar and -150
        // keeps the red one.
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
                when {
                    offset == 0 -> {
                        switchLightTheme(false)
                    }
                    Math.abs(offset) >= layout.totalScrollRange -> {
                        switchLightTheme(true)
                    }
                    else -> {
                        switchLightTheme(false)
                    }
                }
            }
        })
        switchTab(0)
        loadStaffList(RefreshMode.NoPullToRefresh)
        // Leaders get the all-machines entry and tvTransfer; other roles get llAuthTransfer
        // instead.
        if (role == Role.Leader) {
            llStaffAllMachine.visibility = View.VISIBLE
            llAuthTransfer.visibility = View.GONE
            tvTransfer.visibility = View.VISIBLE
        } else {
            llStaffAllMachine.visibility = View.GONE
            llAuthTransfer.visibility = View.VISIBLE
            tvTransfer.visibility = View.GONE
        }
    }

    /**
     * Routes every click registered in bindClickListeners; the three tab rows map to tabs 0, 1 and
     * 2.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.llUnBind -> {
                switchTab(0)
            }
            R.id.llUnAct -> {
                switchTab(1)
            }
            R.id.llAct -> {
                switchTab(2)
            }
            R.id.llStaffAllMachine -> {
                startActivity(intentFor<StaffAllMachineDetailActivity>())
            }
            R.id.llReturnRecord -> {
                ARouter.getInstance().build("/helper/transferSelfRecord").navigation()
            }
            // Opening the transfer popup needs a chosen staff member; the popup gets the adapter's
            // selected items, and its callback reloads the machine list from page 1.
            R.id.llReturn -> {
                if (!selectedEmpNo.isNullOrEmpty()) {
                    transferDialog.show(selectedEmpNo ?: "", selectSnAdapter.selectedItems) {
                        loadSnList(RefreshMode.NoPullToRefresh)
                    }
                } else {
                    ToastUtils.showShortToast("")
                }
            }
            // tvTransfer, shown only to leaders, always passes Role.Leader, while llAuthTransfer
            // forwards the role this screen was opened with.
            R.id.tvTransfer -> {
                ARouter.getInstance().build("/helper/machineTransfer")
                    .withInt("productType", 300)
                    .withSerializable("role", Role.Leader)
                    .navigation()
            }
            R.id.llAuthTransfer -> {
                ARouter.getInstance().build("/helper/machineTransfer")
                    .withInt("productType", 300)
                    .withSerializable("role", role)
                    .navigation()
            }
        }
    }

    /**
     * The role extra is read before initViews, which uses it to show the leader-only views; a
     * missing extra falls back to Leader.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_staff_machine)
        EventBus.getDefault().register(this)
        role = intent.getSerializableExtra("role") as Role? ?: Role.Leader
        if (role == Role.Leader) {
            initNavigationBar(true, "")
        } else {
            initNavigationBar(true, "")
        }
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering matches the registration in onCreate, so events stop reaching the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread so it can touch the views; only modeTwo events reload the machine
     * list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.code == MessageEvent.modeTwo) {
            loadSnList(RefreshMode.NoPullToRefresh)
        }
    }

    private fun bindClickListeners() {
        llUnBind.setOnClickListener(this)
        llUnAct.setOnClickListener(this)
        llAct.setOnClickListener(this)
        llReturnRecord.setOnClickListener(this)
        tvTransfer.setOnClickListener(this)
        llStaffAllMachine.setOnClickListener(this)
        llReturn.setOnClickListener(this)
        llAuthTransfer.setOnClickListener(this)
        // Select-all acts only while rows are selectable and passes a limit of 20, the same as the
        // page size of each machine request.
        cvAll.setOnCheckedChangeListener { _, isChecked ->
            if (selectSnAdapter.selectable) {
                selectSnAdapter.selectUpTo(isChecked, 20)
            }
        }
    }

    private fun initStaffList() {
        rfStaff.setEnableRefresh(false) // 禁用下拉刷新
        rfStaff.setOnLoadMoreListener(this) // 设置加载更多监听器
        staffListAdapter = LeftStaffListAdapter("")
        rvStaffList.layoutManager = LinearLayoutManager(context)
        rvStaffList.adapter = staffListAdapter
        staffListAdapter.setNewData(ArrayList())
        // The new selectedPosition is stored first. If it differs from the old one, both rows are
        // repainted and machines are reloaded for the tapped employee; tapping the
        // already-selected row changes nothing else.
        staffListAdapter.setOnItemClickListener { adapter, view, position ->
            val lastSelectPosition = staffListAdapter.selectedPosition

            staffListAdapter.selectedPosition = position

            lastSelectPosition.let {
                if (position != it) {
                    staffListAdapter.notifyItemChanged(it)
                    staffListAdapter.notifyItemChanged(position)
                    selectedEmpNo = (adapter.data[position] as StaffBean).empNo
                    loadSnList(RefreshMode.NoPullToRefresh)
                }
            }
        }
    }

    private fun initSnList() {
        rfSn.setEnableRefresh(false)
        rfSn.setOnLoadMoreListener(this)
        selectSnAdapter = MachineSelectSnAdapter(false)
        rvSnList.layoutManager = LinearLayoutManager(this)
        rvSnList.adapter = selectSnAdapter
        selectSnAdapter.addChildClickViewIds(R.id.ivCopy)
        // When rows are selectable, a tap toggles that position's entry in selectedStates between
        // 0 and 1, with any non-zero state going back to 0, and repaints only that row.
        selectSnAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectSnAdapter.selectable) {
                if (selectSnAdapter.selectedStates[position] == 0) {
                    selectSnAdapter.selectedStates[position] = 1
                } else {
                    selectSnAdapter.selectedStates[position] = 0
                }
                adapter?.notifyItemChanged(position)
            }
        }
        // Tapping the ivCopy child view copies the row's snNo to the clipboard under the label
        // "text".
        selectSnAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = ClipData.newPlainText(
                "text", (adapter.data[position] as HelperMachineDetail).snNo
            )
            clipboardManager.setPrimaryClip(data)
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
        }
    }
}

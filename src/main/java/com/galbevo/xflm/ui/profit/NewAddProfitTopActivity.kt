/*
 * Handles a form for applying to pin a buddy's profit share. The buddy comes from an "orderDetail"
 * intent extra or from a search popup. Picking a buddy starts loadGear, which fills the gear and
 * product lists, and loadDayByFrequency, which shows the buddy's current gear and fills the start
 * month and cycle, or marks the buddy as refused. The selections live in nullable fields that the
 * popups and network callbacks overwrite. Submit runs checkProfitRule over those fields, and only
 * if it passes does checkProfit post them through saveApplyProfit.
 */
package com.galbevo.xflm.ui.profit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.popup.BuddySelectPopup
import app.popup.ProfitGearSelectPopup
import app.popup.ProfitPeriodSelectPopup
import app.util.misc.DateUtils
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.ConfigGradeBean
import com.galbevo.xflm.entity.NetProductConfigBean
import com.galbevo.xflm.entity.NetSearchBuddyBean
import com.galbevo.xflm.entity.ProductConfigBean
import com.galbevo.xflm.entity.ProfitPeriodBean
import com.galbevo.xflm.entity.ProfitSupportApplyDetailBean
import com.galbevo.xflm.entity.SearchBuddyBean
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import app.event.ProfitRecordEvent
import app.net.NetWork
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

//新增分润置顶
class NewAddProfitTopActivity : BaseActivity<Presenter>(), View.OnClickListener, OnTimeSelectListener {

    //时间选择器
    private lateinit var mTimePicker: TimePickerView
    /**
     * The chosen buddy, from the intent extra or the search popup. loadDayByFrequency sets its
     * refuse flag to true on a failed response, and that flag then blocks gear selection and
     * submit.
     */
    private var selectRole: SearchBuddyBean? = null
    /**
     * The chosen gear, set only through showGearRoleByCheckProfit. Its gearType is sent as the
     * profit item's gearType.
     */
    private var selectGear: ConfigGradeBean? = null
    /**
     * The cycle shown in tvSelectPeriod. It is set only from the server reply in
     * loadDayByFrequency and is cleared when that reply fails.
     */
    private var selectFrequency: ProfitPeriodBean? = null
    /**
     * The product whose name is shown. loadGear reads its productType right after showProductName
     * sets it.
     */
    private var productBean: ProductConfigBean? = null
    /**
     * The existing application passed in as "orderDetail", or null when there is none. When
     * present it supplies the buddy, the product and the gear to preselect.
     */
    private var orderDetail: ProfitSupportApplyDetailBean? = null

    /**
     * Raw date string, sent unchanged as goodsDay. Only the label shows it converted to
     * "yyyy年MM月". A null or empty date clears this and the label.
     */
    private var mDate = ""
    /**
     * Sent as opType. It comes from the "type" extra and defaults to 1, and the value 2 also adds
     * recNo to the request.
     */
    private var type = 1

    /**
     * The gear options from the last successful loadGear. While this list is empty, selectGear
     * shows a toast and does not open the popup.
     */
    private val permissionList: MutableList<ConfigGradeBean> = ArrayList()
    private val productList: MutableList<ProductConfigBean> = ArrayList()

    /**
     * The popup used by selectGear to choose a gear from permissionList.
     */
    private val selectFrequencyHelper by lazy { ProfitGearSelectPopup(this) }

    private val levelSelectHelper by lazy { ProfitPeriodSelectPopup(this) }
    fun showUpdateMonth(date: String?) {
        mDate = date ?: ""
        val tvSelectStart = findViewById<TextView>(R.id.tvSelectStart)
        if (!date.isNullOrEmpty()) {
            tvSelectStart.text =
                DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy年MM月")
        } else {
            tvSelectStart.text = ""
        }
    }

    //时间选择结果回调
    override fun onTimeSelect(date: Date, v: View?) {
        // The picker reports the Date, which is formatted to yyyyMMdd so showUpdateMonth can store
        // it and convert it for the label.
        showUpdateMonth(DateUtils.formatDateWithLog(date, "yyyyMMdd"))
    }

    /**
     * The popup opens only once loadGear has filled permissionList. Otherwise a toast tells apart
     * a missing buddy from a buddy with no gear options.
     */
    private fun selectGear() {
        //如果模板数据没有获取到 则提示
        if (permissionList.size > 0) {
            levelSelectHelper.show(permissionList, selectGear) { showGearRoleByCheckProfit(it) }
        } else if (selectRole?.buddyNo.isNullOrEmpty() || selectRole?.buddyName.isNullOrEmpty()) {
            ToastUtils.showShortToast("请先选择置顶创客")
        } else {
            ToastUtils.showShortToast("当前无置顶档位")
        }
    }

    /**
     * Nothing is sent unless every check in checkProfitRule passes. The first check that fails
     * shows its own toast and stops.
     */
    private fun updateProfit(type: Int) {
        if (checkProfitRule()) {
            checkProfit(type)
        }
    }

    //----------------------------------------数据校验以及保存-----------------------------------------------
    private fun checkProfit(type: Int) {
        // The request is built from the current fields. checkProfitRule has already made sure
        // selectRole, selectGear and selectFrequency are set, so the "0" and 0 fallbacks here only
        // cover nulls that the check already rules out.
        val params = HashMap<String, Any>()
        params["opType"] = type
        if (type == 2) {
            params["recNo"] = orderDetail?.recNo ?: ""
        }
        params["applyBuddyNo"] = selectRole?.buddyNo ?: "0"
        params["applyBuddyName"] = selectRole?.buddyName ?: ""
        val cycle = selectFrequency?.cycle ?: 0
        val gearType = selectGear?.gearType ?: 0
        // A single profit item is sent. Its productType is fixed at 100 and its goodsDay is the
        // raw yyyyMMdd string in mDate, not the label text.
        params["profitList"] = listOf(
            ProductConfigBean(
                productType = 100,
                cycle = cycle,
                goodsDay = mDate.ifEmpty { "" },
                gearType = gearType
            )
        )
        showLoading()
        val getOrderByRecNo = NetWork.getApi()
            .saveApplyProfit(RequestBodyUtil.mapToRawBody(params))
        RxHelper.subscribe(getOrderByRecNo, this, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(res: ResponseInfo<*>) {
                hideLoading()
                // On success, ProfitRecordEvent(1) is posted to listeners and this screen is
                // closed before ProfitTopActivity opens. A response that is not a success only
                // hides the loading view.
                if (res.isSuccessResult()) {
                    ToastUtils.showShortToast("提交成功")
                    EventBus.getDefault().post(ProfitRecordEvent(1))
                    finish()
                    startActivity(Intent(this@NewAddProfitTopActivity, ProfitTopActivity::class.java))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                hideLoading()
            }
        })
    }

    /**
     * The checks run in order: buddy present, buddy not refused, gear chosen, start month shown,
     * cycle present. The month check reads the label that showUpdateMonth writes.
     */
    private fun checkProfitRule(): Boolean {
        if (selectRole == null) {
            ToastUtils.showShortToast("请选择要置顶的创客")
            return false
        }
        if (selectRole?.refuse == true) {
            ToastUtils.showShortToast("该创客不符合分润置顶条件")
            return false
        }
        if (selectGear == null) {
            ToastUtils.showShortToast("请选择要置顶的档位")
            return false
        }
        val tvSelectStart = findViewById<TextView>(R.id.tvSelectStart)
        if (tvSelectStart.text.toString().isEmpty()) {
            ToastUtils.showShortToast("没有扶持开始月份")
            return false
        }
        if (selectFrequency == null) {
            ToastUtils.showShortToast("没有扶持周期")
            return false
        }

        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Submit uses the opType read from the intent in initData.
            R.id.tvSubmit -> updateProfit(type)
            R.id.llSelectStartTime -> {
            }
            R.id.llSelectGear -> {
                // The gear row is blocked once loadDayByFrequency has marked this buddy as
                // refused.
                if (selectRole?.refuse == true) {
                    ToastUtils.showShortToast("该创客不符合条件")
                } else {
                    selectGear()
                }
            }

            R.id.llSelectPeriod -> {
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xflm_activity_new_profit_top)
        initNavigationBar(true, "新增分润置顶")
        setImmersionTransparent(false)
        // setContentView must run before initData, because every later step looks up views by id.
        initData()
    }

    /**
     * Gets the buddy's current profit state for one product type. On success it shows the current
     * gear and rate, and fills the start month and cycle from the reply. On failure it marks the
     * buddy as refused, shows the server message in red, and clears the month and the cycle, so
     * checkProfitRule then fails.
     */
    private fun loadDayByFrequency(buddyNo: String?, productType: Int) {
        val params = HashMap<String, Any>()
        params["productType"] = productType
        params["applyBuddyNo"] = buddyNo ?: ""
        showLoading()
        RxHelper.subscribe(NetWork.getApi().getProProfitList(RequestBodyUtil.mapToRawBody(params)),
            this, object : ResponseObserver<ResponseInfo<ProductConfigBean>>() {
                override fun onNext(bean: ResponseInfo<ProductConfigBean>) {
                    hideLoading()
                    if (bean.isSuccessResult()) {
                        findViewById<TextView>(R.id.tvNowGear).setTextColor(ContextCompat.getColor(this@NewAddProfitTopActivity, R.color.c_333333))
                        // A rank of 0 means the buddy has no current gear, so a fixed placeholder
                        // is shown with an empty rate. Any other rank shows rankName followed by
                        // skRate in full-width parentheses.
                        if (bean.data.rank == 0) {
                            findViewById<TextView>(R.id.tvNowGear).text = "无"
                            findViewById<TextView>(R.id.tvNowRate).text = ""
                            findViewById<TextView>(R.id.tvNowGear).hint = ""
                        } else {
                            findViewById<TextView>(R.id.tvNowGear).text = "${bean.data.rankName}"
                            findViewById<TextView>(R.id.tvNowRate).text = "（${bean.data.skRate}）"
                            findViewById<TextView>(R.id.tvNowGear).hint = ""
                        }
                        // An exception while filling the month or cycle is caught and printed, so
                        // the gear labels already set above stay on screen.
                        try {
                            showUpdateMonth(bean.data.goodsDay)
                            showProfitPeriodPackages(ProfitPeriodBean(bean.data.cycle))
                        } catch (t: Exception) {
                            t.printStackTrace()
                        }
                    } else {
                        selectRole?.refuse = true
                        findViewById<TextView>(R.id.tvNowGear).text = bean.msg
                        findViewById<TextView>(R.id.tvNowGear).hint = ""
                        findViewById<TextView>(R.id.tvNowRate).text = ""
                        showUpdateMonth("")
                        showProfitPeriodPackages(null)
                        findViewById<TextView>(R.id.tvNowGear).setTextColor(ContextCompat.getColor(this@NewAddProfitTopActivity, R.color.red_ff4d4f))
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                }
            })
    }

    /**
     * Replaces both lists with the server's gear and product lists. When an existing application
     * was passed in, its first detail entry is matched to a product by productType and to a gear
     * by rank, and each match is selected.
     */
    private fun loadGear() {
        showLoading()
        RxHelper.subscribe(NetWork.getApi().getProfitProductGear(RequestBodyUtil.commonParams()),
            this, object : ResponseObserver<ResponseInfo<NetProductConfigBean>>() {
                override fun onNext(bean: ResponseInfo<NetProductConfigBean>) {
                    hideLoading()
                    if (bean.isSuccessResult()) {
                        if (permissionList.size > 0) {
                            permissionList.clear()
                        }
                        // Each call clears and refills the lists, so repeated calls for different
                        // buddies do not add duplicate entries.
                        permissionList.addAll(bean.data.gearList)
                        if (productList.size > 0) {
                            productList.clear()
                        }
                        productList.addAll(bean.data.productList)
                        orderDetail?.let { orderDetail ->
                            orderDetail.let {
                                val productBean =
                                    if (orderDetail.applyDetailBeans.size > 0) orderDetail.applyDetailBeans[0]
                                    else null

                                if (productBean != null) {
                                    productList.forEach forEach@{
                                        if (it.productType == productBean.productType) {
                                            // showProductName sets productBean before the next
                                            // call, so loadDayByFrequency receives the matched
                                            // product's type here.
                                            showProductName(it)
                                            loadDayByFrequency(
                                                selectRole?.buddyNo ?: "",
                                                this@NewAddProfitTopActivity.productBean?.productType ?: 0
                                            )
                                        }
                                    }
                                    permissionList.forEach forEach@{
                                        if (it.gearType == productBean.rank) {
                                            showGearRoleByCheckProfit(it)
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                }
            })
    }

    /**
     * Builds a picker with only year and month columns. Its range runs from startDate to the date
     * given by DateUtils.getFirstDayOfSixMonthsAgo, and it opens on startDate. Tapping outside
     * does not close it. Finish calls returnData, which delivers the choice to onTimeSelect on
     * this activity, and then dismisses. Cancel only dismisses.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        selectedDate.time = DateUtils.getFirstDayOfSixMonthsAgo()
        // Year 2024, day 1, in the current month number (1–12) converted to Calendar's 0-based month.
        // In March, "03" gives March 2024.
        startDate[2024, DateUtils.formatNow("yyyyMM").substring(4, 6).toInt() - 1] = 1
        val timePickBuilder = TimePickerBuilder(this, this)
        timePickBuilder.setDate(startDate)
        timePickBuilder.setRangeDate(startDate, selectedDate)
        timePickBuilder.setType(booleanArrayOf(true, true, false, false, false, false))
        timePickBuilder.setDividerColor(Color.parseColor("#efefef"))
        timePickBuilder.setContentTextSize(16)
        timePickBuilder.setLineSpacingMultiplier(2.5f)
        timePickBuilder.setOutSideCancelable(false)
        timePickBuilder.setLayoutRes(R.layout.layout_time_pick) { v: View ->
            val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            tvFinish.setOnClickListener {
                mTimePicker.returnData()
                mTimePicker.dismiss()
            }
            tvCancel.setOnClickListener { mTimePicker.dismiss() }
        }
        mTimePicker = timePickBuilder.build()
    }

    private fun initData() {
        // orderDetail must be read before autoFillBuddy, which depends on it. The picker is built
        // before the listeners are set, because its buttons use mTimePicker.
        orderDetail = intent.getSerializableExtra("orderDetail") as ProfitSupportApplyDetailBean?
        type = intent.getIntExtra("type", 1)
        initTimePicker()
        initListener()
        autoFillBuddy()
    }

    /**
     * Runs only when the passed application has both a buddy name and a buddy number. It shows
     * them as name, space, number, with the cursor at the end. It calls loadGear, which in turn
     * calls loadDayByFrequency once a matching product is found.
     */
    private fun autoFillBuddy() {
        if (!orderDetail?.applyBuddyName.isNullOrEmpty() && !orderDetail?.applyBuddyNo.isNullOrEmpty()) {
            selectRole = SearchBuddyBean(orderDetail?.applyBuddyName ?: "", orderDetail?.applyBuddyNo ?: "")
            val etBuddyInfo = findViewById<EditText>(R.id.etBuddyInfo)
            etBuddyInfo.setText("${selectRole?.buddyName ?: ""} ${selectRole?.buddyNo ?: ""}")
            etBuddyInfo.setSelection(etBuddyInfo.text.toString().length)
            loadGear()
        }
    }


    private val popupHelper by lazy { BuddySelectPopup(this) }
    private var isChooseBuddy = false
    /**
     * Searches buddies with the trimmed contents of etBuddyInfo. An empty result only shows a
     * toast. Any other result opens the popup, anchored at vPopupLocation.
     */
    private fun selfSearch() {
        val params = HashMap<String, Any>()
        val etBuddyInfo = findViewById<EditText>(R.id.etBuddyInfo)
        params["searchMsg"] = etBuddyInfo.text.toString().trim()
        RxHelper.subscribe(NetWork.getApi().getApplyBuddyList(RequestBodyUtil.mapToRawBody(params)),
            this, object : ResponseObserver<ResponseInfo<NetSearchBuddyBean>>() {
                override fun onNext(bean: ResponseInfo<NetSearchBuddyBean>) {
                    if (bean.isSuccessResult()) {
                        if (bean.data.buddyList.size == 0) {
                            ToastUtils.showShortToast("无可用创客")
                        } else {
                            val vPopupLocation = findViewById<View>(R.id.vPopupLocation)
                            popupHelper.showBuddies(vPopupLocation, bean.data.buddyList) {
                                // Picking a buddy replaces selectRole and writes the name and
                                // number into the field with two spaces between them. It then
                                // starts loadGear and loadDayByFrequency for product type 100 at
                                // the same time.
                                selectRole = it
                                isChooseBuddy = false
                                val etBuddyInfo = findViewById<EditText>(R.id.etBuddyInfo)
                                etBuddyInfo.setText("${it.buddyName}  ${it.buddyNo}")
                                etBuddyInfo.setSelection(etBuddyInfo.text.toString().length)
                                loadGear()
                                loadDayByFrequency(selectRole?.buddyNo ?: "", 100)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Accepts null, which clears the gear and both of its labels.
     */
    private fun showGearRoleByCheckProfit(profitRole: ConfigGradeBean?) {
        selectGear = profitRole
        findViewById<TextView>(R.id.tvSelectGear).text = selectGear?.gearTypeName ?: ""
        findViewById<TextView>(R.id.tvSelectRate).text = selectGear?.skRate ?: ""
    }

    private fun initListener() {
        //扶持开始月份
        findViewById<LinearLayout>(R.id.llSelectStartTime).setOnClickListener(this)
        //档位
        findViewById<LinearLayout>(R.id.llSelectGear).setOnClickListener(this)
        //周期
        findViewById<LinearLayout>(R.id.llSelectPeriod).setOnClickListener(this)
        findViewById<HcTextView>(R.id.tvSubmit).setOnClickListener(this)
        // Only IME_ACTION_SEARCH starts a search. For every action the keyboard is hidden and true
        // is returned, so the editor action is always consumed.
        findViewById<EditText>(R.id.etBuddyInfo).setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                selfSearch()
            }
            hideSoftKeyboard(this)
            true
        }
    }

    /**
     * With a cycle of 6, the label reads "6个月". Passing null clears both the field and the label.
     */
    private fun showProfitPeriodPackages(packages: ProfitPeriodBean?) {
        selectFrequency = packages
        findViewById<TextView>(R.id.tvSelectPeriod).text =
            if (selectFrequency == null) "" else selectFrequency?.cycle.toString() + "个月"
    }

    private fun showProductName(bean: ProductConfigBean) {
        productBean = bean
        findViewById<TextView>(R.id.tvProductName).text = bean.productName
    }
}

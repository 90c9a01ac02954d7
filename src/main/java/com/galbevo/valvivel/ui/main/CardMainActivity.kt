/*
 * Shows a dashboard of a card activity: phone and avatar, a lit or unlit status, device counts,
 * income per category with a half-circle chart, and order share bars for each business type. Every
 * reload funnels through the refresh layout. A pull gesture, a tab change, a month choice or an
 * EventBus REFRESH event calls autoRefresh or triggers refresh, which reaches onRefresh, then
 * loadData, then bindMainData. The checked tab in rgBtn and the queryMonth field together decide
 * what is requested. The setup order in initData matters, because checking the first tab already
 * starts the first load.
 */
package com.galbevo.valvivel.ui.main

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.base.BaseActivity
import app.base.Presenter
import app.base.RefreshMode
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.valvivel.api.ValviVelApiProvider
import app.core.value.PagingConfig
import app.valvivel.popup.LightTipPopup
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.DateUtils
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.valvivel.R
import com.galbevo.valvivel.entity.CardMainBean
import com.galbevo.valvivel.entity.CardOrderNumBean
import com.galbevo.valvivel.ui.income.IncomeRecordActivity
import com.galbevo.valvivel.ui.unbind.ActMachineActivity
import com.galbevo.valvivel.ui.unbind.MachineUnBindNewActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.galdavel_activity_card_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

import java.util.Calendar
import java.util.Date

/**
 * Acts as its own click, time-selection and refresh listener, so all three kinds of callback are
 * routed into the overrides below.
 */
class CardMainActivity : BaseActivity<Presenter>(), View.OnClickListener, OnTimeSelectListener,
        OnRefreshListener {

    /**
     * Assigned only in initTimePicker. initData runs that before initListeners, so the llTime
     * click and the picker's own buttons never see it uninitialised.
     */
    private lateinit var timePicker: TimePickerView
    /**
     * Filled by the static-resource callback whenever it fires. While it is still null, tapping
     * the title bar's right area does nothing.
     */
    private var commonBean: StaticResources.StaticCommonBean? = null
    /**
     * Month sent with the request, formatted as yyyyMM (four-digit year, then two-digit month). It
     * starts at the current month in initTimePicker, is replaced in onTimeSelect, and is only sent
     * while the first tab is checked.
     */
    private var queryMonth: String = ""

    /**
     * The popup is built on the first llQuestion click, not when the activity is created.
     */
    private val helper: LightTipPopup by lazy {
        LightTipPopup(this)
    }

    /**
     * Reached through timePicker.returnData() from the Finish button. queryMonth is updated before
     * autoRefresh so that the triggered load requests the chosen month.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        val tvDate = findViewById<TextView>(R.id.tvTime)
        tvDate.text = DateUtils.formatDateWithLog(date, "")
        queryMonth = DateUtils.formatDateWithLog(date, "yyyyMM")

        //主动刷新首页
        refreshLayout.autoRefresh()
    }

    /**
     * queryType is the position of the checked RadioButton among rgBtn's children, so reordering
     * the tabs in the layout changes the value sent. Only position 0 adds queryMonth. For example,
     * with the second tab checked the body carries queryType 1 and no month.
     */
    private fun loadData() {
        val map = HashMap<String, Any>()
        rgBtn.apply {
            this.indexOfChild(rgBtn.findViewById(rgBtn.checkedRadioButtonId)).let {
                map["queryType"] = it
                if (it == 0) {
                    map["queryMonth"] = queryMonth
                }
            }
        }
        val call = ValviVelApiProvider.getApi().getLuckStatData(RequestBodyUtil.mapToRawBody(map))
        // The refresh indicator is closed as successful whenever a response arrives, even when
        // isSuccessResult() is false. In that case bindMainData is skipped and the previous
        // figures stay on screen.
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<CardMainBean>>() {
            override fun onNext(t: ResponseInfo<CardMainBean>) {
                this@CardMainActivity.closeRefreshOrLoading(RefreshMode.PulltoRefresh, true, refreshLayout)
                if (t.isSuccessResult()) {
                    bindMainData(t.data)
                }
            }

            // A network or parse error closes the refresh as failed and binds nothing.
            override fun onError(e: Throwable) {
                super.onError(e)
                this@CardMainActivity.closeRefreshOrLoading(RefreshMode.PulltoRefresh, false, refreshLayout)
            }
        })
    }

    /**
     * Restricts the picker to a year and month wheel, ranging from the date given by
     * DateUtils.getFirstDayOfFiveMonthsAgo() up to now. The label and queryMonth are seeded with
     * the current month so the first load has a month to send.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()

        val startDate = Calendar.getInstance()
        startDate.time = DateUtils.getFirstDayOfFiveMonthsAgo()

        val tvDate = findViewById<TextView>(R.id.tvTime)
        tvDate.text = DateUtils.formatDateWithLog(selectedDate.time, "")
        queryMonth = DateUtils.formatDateWithLog(selectedDate.time, "yyyyMM")

        // Refers to the same Calendar instance as selectedDate rather than a copy. The initial
        // selection and the upper bound are therefore the same moment.
        val endDate = selectedDate

        // Passing this as the listener is what makes returnData() call onTimeSelect. Outside taps
        // are not cancelable, so only the custom Finish and Cancel buttons close the picker.
        timePicker = TimePickerBuilder(this, this)
                //年月日时分秒的显示与否，不设置则默认全部显示
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setTextColorCenter(ContextCompat.getColor(this, com.galbevo.pos.R.color.custom_txt_color))
                .setTextColorOut(ContextCompat.getColor(this, com.galbevo.pos.R.color.custom_light_txt_color))
                .setContentTextSize(16)
                .setDividerColor(ContextCompat.getColor(this, com.galbevo.pos.R.color.common_line))
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                //自定义布局参数
                .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view) { v ->
                    val tvFinish = v.findViewById<TextView>(com.galbevo.pos.R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(com.galbevo.pos.R.id.tv_cancel)

                    // returnData() has to run before dismiss() so the selected month reaches
                    // onTimeSelect.
                    tvFinish.setOnClickListener {
                        timePicker.returnData()
                        timePicker.dismiss()
                    }

                    // Cancel only closes the picker, leaving queryMonth and the label unchanged,
                    // so no reload happens.
                    tvCancel.setOnClickListener {
                        timePicker.dismiss()
                    }
                }.let {
                    // The built picker is what gets stored in timePicker. The button handlers read
                    // that field only when tapped, which is after this assignment has finished.
                    it.build()
                }
    }

    /**
     * The order matters here. initTimePicker must set queryMonth and timePicker before
     * initListeners checks the first tab, because that check triggers a refresh that reads
     * queryMonth.
     */
    private fun initData() {
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                commonBean = holder.yjlActPic
            }
        })
        // Must stay ahead of initListeners; see the ordering note on initData.
        initTimePicker()
        initListeners()
        initTitleBar()
    }

    private fun initListeners() {
        rlMaiDan.setOnClickListener(this)
        rlDaiKuan.setOnClickListener(this)
        rlShouKuan.setOnClickListener(this)
        rlTongXunka.setOnClickListener(this)
        rlXinYongKa.setOnClickListener(this)
        llBind.setOnClickListener(this)
        llUnBind.setOnClickListener(this)
        llTime.setOnClickListener(this)
        llQuestion.setOnClickListener(this)
        tvBuy.setOnClickListener(this)
        llTotalIncome.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)

        //进入Activity后，立即加载第一个按钮的数据
        rgBtn.setOnCheckedChangeListener { group, checkedId ->
            (group.findViewById<RadioButton>(checkedId)).also {
                if (group.indexOfChild(it) == 0) {
                    llTime.visibility = View.VISIBLE
                    it.setBackgroundResource(R.drawable.galdavel_main_tab_select1)
                    group.getChildAt(1).setBackgroundResource(R.drawable.galdavel_main_tab_unselect2)
                } else {
                    llTime.visibility = View.GONE
                    it.setBackgroundResource(R.drawable.galdavel_main_tab_select2)
                    group.getChildAt(0).setBackgroundResource(R.drawable.galdavel_main_tab_unselect1)
                }
            }
            //主动刷新首页
            refreshLayout.autoRefresh()
        }
        // Runs after the listener is installed, so this initial check fires it and starts the
        // first load. If the two calls were swapped, the screen would stay empty until a manual
        // pull.
        rgBtn.check(rgBtn.getChildAt(0).id)
    }

    /**
     * setCompoundDrawables draws a drawable only with the bounds it already has, which is why the
     * arrow gets explicit 13dp-square bounds first. A tap opens the routed message page, using
     * commonBean's remark as the title and an HTML img tag built from its svalue as the body.
     */
    private fun initTitleBar() {
        // 获取TextView并设置右侧drawable
        val tv = findViewById<TextView>(R.id.tv_right)
        val drawableRight = getDrawable(R.drawable.common_right_arrow)
        drawableRight?.setBounds(0, 0, resources.getDimension(R.dimen.dp_13).toInt(), resources.getDimension(R.dimen.dp_13).toInt())
        drawableRight?.setTint(ContextCompat.getColor(this, R.color.common_bg_white))
        tv.setCompoundDrawables(null, null, drawableRight, null)
        tv.compoundDrawablePadding = resources.getDimension(R.dimen.dp_1).toInt()
        tv.text = ""
        tv.setTextColor(ContextCompat.getColor(this, R.color.common_bg_white))
        tv.visibility = View.VISIBLE
        findViewById<View>(R.id.ll_right).setOnClickListener {
            commonBean?.let {
                ARouter.getInstance().build("/hclm/msgDetail")
                        .withString("MSG_TITLE", it.remark)
                        .withString("MSG_DETAIL", "<img src=\"${it.svalue}\"/>")
                        .navigation()
            }
        }
    }

    /**
     * Fills every section from one response. The five category panels (vMaiDan and the rest) are
     * hidden when the total profitAmt is zero or negative. The chart receives the five amounts in
     * the same order as the five amount labels: fans, pay, loan, comm, credit.
     */
    private fun bindMainData(data: CardMainBean) {
        //头像和手机号
        tvPhone.text = data.mobile.toString()
        // The default head image is used while loading or when buddyUrl cannot be loaded.
        ImageLoader2.loadImage(data.buddyUrl, ivHead, R.drawable.common_ic_default_head)
        //点亮状态
        if (data.svipFlag == 1) {
            //已点亮
            tvLightText.text = ""
            ivIsLight.setImageResource(R.drawable.galdavel_ic_already_light)
        } else {
            //未点亮
            tvLightText.text = ""
            ivIsLight.setImageResource(R.drawable.galdavel_ic_un_light)
        }
        //参与活动
        tvTotalNum.text = data.allNum.toString()
        tvActNum.text = data.boundNum.toString()
        tvUnBindNum.text = data.unboundNum.toString()
        // All money fields go through CommonUtils.formatCentsPlainLong, so they share one format.
        tvAllIncome.text = "${CommonUtils.formatCentsPlainLong(data.profitAmt)}"
        //收益
        if (data.profitAmt <= 0) {
            vMaiDan.visibility = View.GONE
            vShouKuan.visibility = View.GONE
            vDaiKuan.visibility = View.GONE
            vTongXunka.visibility = View.GONE
            vXinYongKa.visibility = View.GONE
        } else {
            vMaiDan.visibility = View.VISIBLE
            vShouKuan.visibility = View.VISIBLE
            vDaiKuan.visibility = View.VISIBLE
            vTongXunka.visibility = View.VISIBLE
            vXinYongKa.visibility = View.VISIBLE
        }
        //收益
        tvMaiDan.text = "${CommonUtils.formatCentsPlainLong(data.fansAmt)}"
        tvShouKuan.text = "${CommonUtils.formatCentsPlainLong(data.payAmt)}"
        tvDaiKuan.text = "${CommonUtils.formatCentsPlainLong(data.loanAmt)}"
        tvTongXunKa.text = "${CommonUtils.formatCentsPlainLong(data.commAmt)}"
        tvXinYongKa.text = "${CommonUtils.formatCentsPlainLong(data.creditAmt)}"

        //半圆
        hfpv.setValues(arrayOf(data.fansAmt, data.payAmt, data.loanAmt, data.commAmt, data.creditAmt).toList())

        //数据状态
        if (data.queryType == 0) {
            tvOrderTitle2.text = ""
            tvIncomeName.text = ""
        } else {
            tvOrderTitle2.text = ""
            tvIncomeName.text = ""
        }

        //各业务类型的订单数和占比
        val orderList = data.orderList

        // Each bizType is bound to a fixed included row: 0 to include4, 1 to include3, 2 to
        // include1, 3 to include2, and 4 to include5. Any other bizType is ignored. A type missing
        // from the list keeps whatever its row showed before.
        orderList.forEach {
            val bean: CardOrderNumBean = it
            if (bean.bizType == 0) {
                val iProgressColor = ContextCompat.getColor(this, R.color.common_FF8E6DFF)
                val progressBar: ProgressBar = include4.findViewById(R.id.progressBar) as ProgressBar
                val tvPercent: TextView = include4.findViewById(R.id.tvPercent) as TextView
                val tvOrderNum: TextView = include4.findViewById(R.id.tvOrderNum) as TextView
                val tvHeadText: TextView = include4.findViewById(R.id.tvHeadText) as TextView

                // mutate() gives this bar its own drawable state, so the color filter does not
                // leak into other bars inflated from the same resource. The code expects a
                // LayerDrawable whose layer 1 is the fill, and tints that layer only when it is a
                // ClipDrawable.
                val lp = progressBar.progressDrawable.mutate() as LayerDrawable
                val progressDrawable = lp.getDrawable(1)
                if (progressDrawable is ClipDrawable) {
                    progressDrawable.colorFilter = PorterDuffColorFilter(iProgressColor, PorterDuff.Mode.SRC_IN)
                }
                tvHeadText.text = ""
                // Reassigns the mutated drawable so the bar draws the tinted copy.
                progressBar.progressDrawable = lp
                // protion is treated as a fraction and truncated to an integer against the bar's
                // range. For example, 0.256 becomes 25.6 and then 25.
                progressBar.progress = (bean.protion * 100).toInt()
                tvPercent.text = "${String.format("", bean.protion * 100)}%"
                tvPercent.setTextColor(iProgressColor)
                tvOrderNum.text = bean.orderNum.toString()
                tvOrderNum.setSelected(true)

            } else if (bean.bizType == 1) {
                // Same binding as bizType 0, but into include3 with its own color.
                val iProgressColor = ContextCompat.getColor(this, R.color.common_FF2ED99D)
                val progressBar: ProgressBar = include3.findViewById(R.id.progressBar) as ProgressBar
                val tvPercent: TextView = include3.findViewById(R.id.tvPercent) as TextView
                val tvOrderNum: TextView = include3.findViewById(R.id.tvOrderNum) as TextView
                val tvHeadText: TextView = include3.findViewById(R.id.tvHeadText) as TextView

                val lp = progressBar.progressDrawable.mutate() as LayerDrawable
                val progressDrawable = lp.getDrawable(1)
                if (progressDrawable is ClipDrawable) {
                    progressDrawable.colorFilter = PorterDuffColorFilter(iProgressColor, PorterDuff.Mode.SRC_IN)
                }
                tvHeadText.text = ""
                progressBar.progressDrawable = lp
                progressBar.progress = (bean.protion * 100).toInt()
                tvPercent.text = "${String.format("", bean.protion * 100)}%"
                tvPercent.setTextColor(iProgressColor)
                tvOrderNum.text = bean.orderNum.toString()
                tvOrderNum.setSelected(true)

            } else if (bean.bizType == 2) {
                // Same binding, into include1.
                val iProgressColor = ContextCompat.getColor(this, R.color.common_FFFF7F50)
                val progressBar: ProgressBar = include1.findViewById(R.id.progressBar) as ProgressBar
                val tvPercent: TextView = include1.findViewById(R.id.tvPercent) as TextView
                val tvOrderNum: TextView = include1.findViewById(R.id.tvOrderNum) as TextView
                val tvHeadText: TextView = include1.findViewById(R.id.tvHeadText) as TextView

                val lp = progressBar.progressDrawable.mutate() as LayerDrawable
                val progressDrawable = lp.getDrawable(1)
                if (progressDrawable is ClipDrawable) {
                    progressDrawable.colorFilter = PorterDuffColorFilter(iProgressColor, PorterDuff.Mode.SRC_IN)
                }
                tvHeadText.text = ""
                progressBar.progressDrawable = lp
                progressBar.progress = (bean.protion * 100).toInt()
                tvPercent.text = "${String.format("", bean.protion * 100)}%"
                tvPercent.setTextColor(iProgressColor)
                tvOrderNum.text = bean.orderNum.toString()
                tvOrderNum.setSelected(true)

            } else if (bean.bizType == 3) {
                // Same binding, into include2.
                val iProgressColor = ContextCompat.getColor(this, R.color.common_FFFFBC3E)
                val progressBar: ProgressBar = include2.findViewById(R.id.progressBar) as ProgressBar
                val tvPercent: TextView = include2.findViewById(R.id.tvPercent) as TextView
                val tvOrderNum: TextView = include2.findViewById(R.id.tvOrderNum) as TextView
                val tvHeadText: TextView = include2.findViewById(R.id.tvHeadText) as TextView

                val lp = progressBar.progressDrawable.mutate() as LayerDrawable
                val progressDrawable = lp.getDrawable(1)
                if (progressDrawable is ClipDrawable) {
                    progressDrawable.colorFilter = PorterDuffColorFilter(iProgressColor, PorterDuff.Mode.SRC_IN)
                }
                tvHeadText.text = ""
                progressBar.progressDrawable = lp
                progressBar.progress = (bean.protion * 100).toInt()
                tvPercent.text = "${String.format("", bean.protion * 100)}%"
                tvPercent.setTextColor(iProgressColor)
                tvOrderNum.text = bean.orderNum.toString()
                tvOrderNum.setSelected(true)

            } else if (bean.bizType == 4) {
                // Same binding, into include5.
                val iProgressColor = ContextCompat.getColor(this, R.color.common_FFFF7BD8)
                val progressBar: ProgressBar = include5.findViewById(R.id.progressBar) as ProgressBar
                val tvPercent: TextView = include5.findViewById(R.id.tvPercent) as TextView
                val tvOrderNum: TextView = include5.findViewById(R.id.tvOrderNum) as TextView
                val tvHeadText: TextView = include5.findViewById(R.id.tvHeadText) as TextView

                val lp = progressBar.progressDrawable.mutate() as LayerDrawable
                val progressDrawable = lp.getDrawable(1)
                if (progressDrawable is ClipDrawable) {
                    progressDrawable.colorFilter = PorterDuffColorFilter(iProgressColor, PorterDuff.Mode.SRC_IN)
                }
                tvHeadText.text = ""
                progressBar.progressDrawable = lp
                progressBar.progress = (bean.protion * 100).toInt()
                tvPercent.text = "${String.format("", bean.protion * 100)}%"
                tvPercent.setTextColor(iProgressColor)
                tvOrderNum.text = bean.orderNum.toString()
                tvOrderNum.setSelected(true)

            }
        }
    }

    /**
     * Category rows open IncomeRecordActivity with a type extra from 1 to 4. rlMaiDan and
     * llTotalIncome pass no extra, so both open the same default view.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlTongXunka -> startActivity(intentFor<IncomeRecordActivity>("type" to 3))
            R.id.rlMaiDan -> startActivity(intentFor<IncomeRecordActivity>())
            R.id.rlShouKuan -> startActivity(intentFor<IncomeRecordActivity>("type" to 1))
            R.id.rlDaiKuan -> startActivity(intentFor<IncomeRecordActivity>("type" to 2))
            R.id.rlXinYongKa -> startActivity(intentFor<IncomeRecordActivity>("type" to 4))
            // The analytics event is recorded after the navigation starts, for each of these rows.
            R.id.llBind -> {
                startActivity(intentFor<ActMachineActivity>())
                MobclickAgent.onEvent(this, "valviVel", "锦鲤卡-已绑定")
            }
            R.id.llUnBind -> {
                startActivity(intentFor<MachineUnBindNewActivity>())
                MobclickAgent.onEvent(this, "valviVel", "")
            }
            R.id.llTime -> {
                // The picker exists by this point because initData builds it before any listener
                // is attached.
                timePicker.show()
            }
            R.id.llQuestion -> {
                helper.showPopupWindow()
            }
            // Navigates through the router and records an analytics event; the productNo extra is
            // passed as given.
            R.id.tvBuy -> {
                ARouter.getInstance().build("/mall/commodityDetail")
                        .withString("productNo", "")
                        .navigation()
                MobclickAgent.onEvent(this, "valviVel", "")
            }
            R.id.llTotalIncome -> {
                startActivity(intentFor<IncomeRecordActivity>())
            }
        }
    }

    /**
     * setContentView must come before initData, because the synthetic view accessors used there
     * resolve against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.galdavel_activity_card_main)
        // Registered here and unregistered in onDestroy, so refresh events are only received while
        // the activity exists.
        EventBus.getDefault().register(this)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.common_theme_color, false)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PagingConfig) {
        if (event.count == PagingConfig.EventType.REFRESH) {
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Called both for a user pull and for every autoRefresh() above, so it is the single entry
     * point into loadData.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }
}

/*
 * Serves as the home screen for one product line, with product type 20 fixed in every request and
 * navigation. On create it sets the layout and status bar, then starts three independent loads and
 * wires click handling: machine counts come through a routed MachineService, and the profit
 * summary and month-red activity switch come over ApiProvider. Results come back on the main
 * thread and fill views directly. The switch response also stores actCode, which the month-red
 * click later passes on, and an EventBus event for this product type reloads the machine counts.
 */
package com.galbevo.spos.ui

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.services.MachineService
import com.galbevo.pos.entity.ActivitySwitch
import com.galbevo.pos.entity.ProfitSummaryBean
import com.galbevo.pos.ui.reward.MonthRedActivity
import com.galbevo.spos.R
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.Tools
import app.data.holder.ValuePair
import app.pos.network.ApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.spos_activity_mpos_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class SposMainActivity : BaseActivity<Presenter>(), View.OnClickListener {


    /**
     * Set only when the activity switch response reports the campaign on; until then the month-red
     * screen is launched with the initial value.
     */
    private var actCode: String = "" // 月分享红包活动码
    private var videoPath: String = ""
    private var provePath: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spos_activity_mpos_main)
        initNavigationBar(true, "")
        // The status bar view vStatus comes from the layout, so setContentView has to run before
        // this builder.
        ImmersionBar.with(this)
                .statusBarView(vStatus)
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .init()
        init()
    }

    /**
     * The loads don't depend on one another and may finish in any order, since each one writes
     * only its own views.
     */
    fun init() {
        initView()
        loadMachineStats()
        loadProfitSummary()
        loadActivitySwitch()
        bindClickListeners()
    }

    fun initView() {

    }

    fun loadMachineStats() {
        // The service is looked up by route path at runtime and cast, so a route resolving to
        // another type would throw ClassCastException here.
        val service = ARouter.getInstance().build("/machine/machineService").navigation() as MachineService
        val productType = 20
        // The success callback receives four counts and writes the first three to the header, and
        // the safe calls skip any view reference that is null.
        service.queryMachine(productType, { total, unbind, bind, recycled ->
            tvTotalNum?.text = total.toString()
            tvUnbindNum?.text = unbind.toString()
            tvBindNum?.text = bind.toString()
        }, { errorMsg ->
            showLongToast(errorMsg)
        })
    }

    fun loadActivitySwitch() {
        val map = HashMap<String, Any>()
        map["productType"] = 20
        ApiProvider.getApi().getActivitySwitch(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<ActivitySwitch>>() {
                override fun onNext(t: ResponseInfo<ActivitySwitch>) {
                    if (t.isSuccessResult()) {
                        // The month-red entry is only ever revealed here, never hidden, so it
                        // keeps its layout default unless the switch equals 1.
                        if (t.data.actSwitch == 1) {
                            llMonthRed.visibility = View.VISIBLE
                            actCode = t.data.actCode
                        }
                    }
                }
            })
    }

    fun loadProfitSummary() {
        val map = HashMap<String, Any>()
        map["productType"] = 20
        ApiProvider.getApi().getProfitSummary(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<ProfitSummaryBean>>() {
                override fun onNext(t: ResponseInfo<ProfitSummaryBean>) {
                    // Loading is dismissed on any delivered response, successful or not, while
                    // errors are left to ResponseObserver through the super call.
                    hideLoading()
                    if (t.isSuccessResult()) {
                        showProfitSummary(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    fun bindClickListeners() {
        rlMachineTotal.setOnClickListener(this)
        rlMachineBind.setOnClickListener(this)
        rlMachineUnbind.setOnClickListener(this)
        rlMachineApply.setOnClickListener(this)
        rlMachineRecord.setOnClickListener(this)
        rlOrder.setOnClickListener(this)
        llTeam.setOnClickListener(this)
        rlMerchant.setOnClickListener(this)
        llProve.setOnClickListener(this)
        llVideo.setOnClickListener(this)
        itemTrade.setOnClickListener(this)
        itemAct.setOnClickListener(this)
        itemOpenMachine.setOnClickListener(this)
        itemMonthRed.setOnClickListener(this)
    }

    /**
     * Each reward amount is formatted with convertYuanWithYuan, and the let calls only pass the
     * value through.
     */
    fun showProfitSummary(bean: ProfitSummaryBean) {
        // 交易收益
        itemTrade.setRightText(bean.tradeProfit.let { Tools.convertYuanWithYuan(it) })
        // 流量激活收益
        itemAct.setRightText(bean.activeReward.let { Tools.convertYuanWithYuan(it) })
        // 开机奖励
        itemOpenMachine.setRightText(bean.recommendReward.let { Tools.convertYuanWithYuan(it) })
        // 月交易分享
        itemMonthRed.setRightText(bean.monthTradeReward.let { Tools.convertYuanWithYuan(it) })
    }

    override fun onClick(view: View?) {
        // Most rows route by path with productType 20. The team and merchant screens get no
        // product type, and the two web entries pass provePath or videoPath as the page path.
        when (view?.id) {
            R.id.rlMachineTotal -> {
                ARouter.getInstance().build("/machine/allMachine").withInt("productType", 20).navigation()
            }
            R.id.rlMachineBind -> {
                ARouter.getInstance().build("/machine/bindMachine").withInt("productType", 20).navigation()
            }
            R.id.rlMachineUnbind -> {
                ARouter.getInstance().build("/machine/unbindMachine").withInt("productType", 20).navigation()
            }
            R.id.rlMachineApply -> {// 申请机具
                ARouter.getInstance().build("/machine/apply").withInt("productType", 20).navigation()
            }
            R.id.rlMachineRecord -> {// 流转记录
                ARouter.getInstance().build("/machine/transferRecord").withInt("productType", 20).navigation()
            }
            R.id.rlOrder -> {
                ARouter.getInstance().build("/mall/order").withInt("productType", 20).navigation()
            }
            R.id.llTeam -> {
                ARouter.getInstance().build("/mpos/myTeam").navigation()
            }
            R.id.rlMerchant -> {
                ARouter.getInstance().build("/mpos/myMerchant").navigation()
            }

            R.id.llProve -> {
                ARouter.getInstance().build("/hclm/commonWeb").withString("path", provePath).withString("title", "").navigation()
            }
            R.id.llVideo -> {
                ARouter.getInstance().build("/hclm/commonWeb").withString("path", videoPath).withString("title", "").navigation()
            }

            R.id.itemTrade -> {// 交易收益
                ARouter.getInstance().build("/pos/tradeProfit").withInt("productType", 20).navigation()
            }
            R.id.itemAct -> {// 流量激活收益
                ARouter.getInstance().build("/pos/actReward").withInt("productType", 20).navigation()
            }
            R.id.itemOpenMachine -> {// 开机奖励
                ARouter.getInstance().build("/pos/openReward").withInt("productType", 20).navigation()
            }
            R.id.itemMonthRed -> {// 月交易红包激励
                // MonthRedActivity is started directly by intent rather than by route, carrying
                // the actCode saved by loadActivitySwitch.
                startActivity(intentFor<MonthRedActivity>("productType" to 20, "actCode" to actCode))
            }
        }
    }


    /**
     * Runs on the main thread because loadMachineStats writes views from its callback. Only an
     * event with value 0 and extra 20 triggers the reload, and all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValuePair) {
        if ((event.value == 0) && (event.extra == 20)) {
            loadMachineStats()
        }
    }
}

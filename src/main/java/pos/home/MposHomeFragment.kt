/*
 * A fragment that fills a home screen with machine counts, profit and reward amounts and an image
 * banner, and routes taps on its rows to other screens. onViewCreated calls initData, which starts
 * the static-resource loads (two web URLs and the banner list), the machine count query and the
 * profit summary request, then attaches this fragment as click listener. The fragment is
 * registered on EventBus from onCreate to onDestroy, and a matching ValuePair event reloads the
 * counts. State is shared through fields: the count query stores switchFlag and the resource
 * callbacks store the URLs, which onClick later reads as route extras.
 */
package pos.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.base.Presenter
import app.common.support.BannerImageLoader
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.data.holder.ValuePair
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.Tools
import app.util.misc.SpUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.commonbusiness.services.MachineService
import com.galbevo.pos.entity.ProfitSummaryBean
import com.galbevo.pos.ui.reward.MonthRedActivity
import com.galbevo.rxfepos.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.rxfepos_fragment_mpos_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class MposHomeFragment : BaseFragment<Presenter>(), View.OnClickListener {

    /**
     * Filled from the static resources with the signVideoInstruction value, or "" when that entry
     * or its value is missing; null until that callback runs. It is sent as the web page path when
     * llVideo is tapped.
     */
    private var firstUrl: String? = null

    /**
     * Same as firstUrl but taken from kqCredentials, and sent as the path for llProve.
     */
    private var secondUrl: String? = null
    private var title = ""

    /**
     * Banner entries from the last static-resource callback. An empty or null list hides the
     * banner.
     */
    private var bannerList: List<StaticResources.StaticCommonBean>? = null
    /**
     * Last flag reported by queryMachine, 0 until the first result arrives. It is forwarded as the
     * "switch" extra when the unbound-machine list opens.
     */
    private var switchFlag = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription spans the fragment's whole lifetime, not just its view's, so an event
        // can arrive while no view exists. The safe calls on the count text views in
        // loadMachineCounts allow for that.
        EventBus.getDefault().register(this)
        arguments?.apply {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rxfepos_fragment_mpos_home, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object

    /**
     * Delivered on the main thread. Only value 0 with extra 300 triggers a reload; any other
     * ValuePair is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValuePair) {
        if (event.value == 0 && event.extra == 300) {
            //刷新设备个数统计
            loadMachineCounts()
        }
    }

    /**
     * Runs after onCreateView, so the synthetic view references are valid for initData. The apply
     * row is hidden when the stored PHONE string equals "" or REAL_FLAG is 0, and REAL_FLAG also
     * reads as 0 when it is absent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initData()
        if (SpUtils.getString("PHONE") == "" || SpUtils.getInt("REAL_FLAG", 0) == 0) {
            rlMachineApply.visibility = View.GONE
        }
    }

    private fun initData() {
        // The elvis defaults mean both URL fields hold non-null strings once this callback has
        // run.
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                firstUrl = holder.signVideoInstruction?.svalue ?: ""
                secondUrl = holder.kqCredentials?.svalue ?: ""
            }
        })

        // Each load is only started here. The counts and the profit summary finish in their own
        // callbacks, and listeners are attached without waiting for them.
        loadBannerData()
        loadMachineCounts()
        loadProfitSummary()
        setListener()
    }

    private fun setListener() {
        rlMachineTotal.setOnClickListener(this)
        rlMachineBind.setOnClickListener(this)
        rlMachineUnbind.setOnClickListener(this)
        rlMachineApply.setOnClickListener(this)
        rlMachineRecord.setOnClickListener(this)
        rlOrder.setOnClickListener(this)
        itemTrade.setOnClickListener(this)
        itemAct.setOnClickListener(this)
        itemArrive.setOnClickListener(this)
        itemService.setOnClickListener(this)
        llTeam.setOnClickListener(this)
        llVideo.setOnClickListener(this)
        itemDirectProfit.setOnClickListener(this)
        itemReward1.setOnClickListener(this)
        itemReward2.setOnClickListener(this)
        itemReward3.setOnClickListener(this)
        itemReward4.setOnClickListener(this)
        itemReward5.setOnClickListener(this)
    }

    /**
     * 加载 设备数量
     */
    private fun loadMachineCounts() {
        // The service is looked up by route path and cast on every call rather than cached, so
        // each refresh repeats the lookup.
        val service = ARouter.getInstance().build("/machine/machineService").navigation() as MachineService
        // The success lambda receives four values. The last one overwrites the field switchFlag,
        // which is why the field is qualified with the fragment; failures only show a long toast.
        service.queryMachine(300, { totalCount, unActivateCount, activateCount, switchFlag ->
            this@MposHomeFragment.switchFlag = switchFlag
            // Counts are shown as plain numbers, e.g. 12 becomes "12".
            tvTotalNum?.text = "$totalCount"
            tvUnbindNum?.text = "$unActivateCount"
            tvBindNum?.text = "$activateCount"
        }) { errorMsg ->
            showLongToast(errorMsg)
        }
    }

    private fun loadProfitSummary() {
        // The request body holds only productType 300 and is serialized as a raw body by
        // RequestBodyUtil.
        val map = hashMapOf<String, Any>()
        map["productType"] = 300
        // The request runs on the IO scheduler and the observer on the main thread, so
        // showProfitSummary can touch views directly. The response passes through ResponseMapper
        // before the observer sees it.
        ApiProvider.getApi().getProfitSummary(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<in ProfitSummaryBean>>() {
                    // hideLoading runs for every delivered response. Only success results update
                    // the amounts, so a failed result leaves the previous texts in place.
                    override fun onNext(t: ResponseInfo<in ProfitSummaryBean>) {
                        hideLoading()

                        if (t.isSuccessResult) {
                            // The observer's type argument is in-projected, so data is read as
                            // Any? and must be cast back to ProfitSummaryBean.
                            showProfitSummary(t.data as ProfitSummaryBean)
                        }
                    }

                    // Defers entirely to ResponseObserver's own error handling; no view is changed
                    // here.
                    override fun onError(error: Throwable) {
                        super.onError(error)
                    }
                })
    }

    /**
     * Each amount is formatted by Tools.convertYuanWithYuan and set as the right-hand text of its
     * row, filling ten rows from ten fields.
     */
    fun showProfitSummary(bean: ProfitSummaryBean) {
        itemTrade.setRightText(Tools.convertYuanWithYuan(bean.tradeProfit))
        itemDirectProfit.setRightText(Tools.convertYuanWithYuan(bean.tradeDirProfit))
        itemAct.setRightText(Tools.convertYuanWithYuan(bean.activeReward))
        itemArrive.setRightText(Tools.convertYuanWithYuan(bean.standardReward))
        itemService.setRightText(Tools.convertYuanWithYuan(bean.serviceReward))

        // These five rows also open commonRewardPage in onClick, with rewardType "400", "500",
        // "100", "200" and "300" in the same order as here.
        itemReward1.setRightText(Tools.convertYuanWithYuan(bean.outstandMagRwd))
        itemReward2.setRightText(Tools.convertYuanWithYuan(bean.brandContRwd))
        itemReward3.setRightText(Tools.convertYuanWithYuan(bean.synradRwd))
        itemReward4.setRightText(Tools.convertYuanWithYuan(bean.openRwd))
        itemReward5.setRightText(Tools.convertYuanWithYuan(bean.outstandRwd))
    }

    private fun loadBannerData() {
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                // The list is null when holder.resources is null, and that case falls into the
                // hidden branch below.
                bannerList = holder.resources?.rxfSignCarouselList

                // The banner is shown only when it has at least one entry.
                if (bannerList != null && bannerList!!.isNotEmpty()) {
                    banner.visibility = View.VISIBLE
                    startBanner(bannerList)
                } else {
                    banner.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Pages change every 5000 ms. The click listener gets the same list, so a click position
     * indexes the entry whose image was shown.
     */
    private fun startBanner(list: List<StaticResources.StaticCommonBean>?) {
        banner.setImages(list).setImageLoader(BannerImageLoader())
                .setDelayTime(5000)
                .setOnBannerListener(BannerClickListener(list))
                .start()
    }

    /**
     * Views are matched by id, and most routes carry productType 300 as an int extra.
     * itemDirectProfit, the web-page rows and the routes with a type extra do not.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.itemDirectProfit -> {
                ARouter.getInstance().build("/klm/directProfit").navigation()
            }
            R.id.rlMachineTotal -> {
                ARouter.getInstance().build("/machine/allMachine").withInt("productType", 300).navigation()
            }
            R.id.rlMachineBind -> {
                //已绑定
                ARouter.getInstance().build("/machine/bindMachine").withInt("productType", 300).navigation()
            }
            // Besides productType, this is the only route that reads switchFlag, so it reflects
            // whichever count query returned last.
            R.id.rlMachineUnbind -> {
                //未绑定
                ARouter.getInstance().build("/machine/unbindMachine").withInt("productType", 300)
                    .withInt("switch", switchFlag).navigation()
            }
            R.id.rlMachineApply -> {
                ARouter.getInstance().build("").withInt("type", 5).navigation()
            }
            R.id.rlMachineRecord -> {
                ARouter.getInstance().build("/machine/transferRecord").withInt("productType", 300).navigation()
            }
            R.id.rlOrder -> {
                //订单
                ARouter.getInstance().build("/mall/order").withInt("productType", 300).navigation()
            }
            R.id.itemTrade -> {
                ARouter.getInstance().build("/pos/tradeProfit").withInt("productType", 300).navigation()
            }
            R.id.itemAct -> {
                ARouter.getInstance().build("/pos/actReward").withInt("productType", 300).navigation()
            }
            R.id.itemArrive -> {
                ARouter.getInstance().build("/pos/reachReward").withInt("productType", 300).navigation()
            }
            R.id.itemService -> {
                ARouter.getInstance().build("/pos/serviceReward").withInt("productType", 300).navigation()
            }
            R.id.itemOpenMachine -> {
                ARouter.getInstance().build("/pos/openReward").withInt("productType", 300).navigation()
            }
            R.id.itemMonthRed -> {
                startActivity(requireActivity().intentFor<MonthRedActivity>("productType" to 300))
            }
            R.id.llTeam -> {
                ARouter.getInstance().build("").withInt("type", 4).navigation()
            }
            R.id.llProve -> {
                // The path is secondUrl as it stands at tap time, so it stays null if the static
                // resources have not loaded yet.
                ARouter.getInstance().build("/hclm/commonWeb")
                        .withString("path", secondUrl)
                        .withString("title", "")
                        .navigation()
            }
            R.id.llVideo -> {
                // Same as above, but the path is firstUrl.
                ARouter.getInstance().build("/hclm/commonWeb")
                        .withString("path", firstUrl)
                        .withString("title", "")
                        .navigation()
            }
            // The reward rows share one page and differ only in the rewardType string.
            R.id.itemReward1 -> {
                ARouter.getInstance().build("/pos/commonRewardPage").withInt("productType", 300).withString("title", "").withString("rewardType", "400")
                        .navigation()
            }
            R.id.itemReward2 -> {
                ARouter.getInstance().build("/pos/commonRewardPage").withInt("productType", 300).withString("title", "").withString("rewardType", "500")
                        .navigation()
            }
            R.id.itemReward3 -> {
                ARouter.getInstance().build("/pos/commonRewardPage").withInt("productType", 300).withString("title", "").withString("rewardType", "100")
                        .navigation()
            }
            R.id.itemReward4 -> {
                ARouter.getInstance().build("/pos/commonRewardPage").withInt("productType", 300).withString("title", "").withString("rewardType", "200")
                        .navigation()
            }
            R.id.itemReward5 -> {
                ARouter.getInstance().build("/pos/commonRewardPage").withInt("productType", 300).withString("title", "").withString("rewardType", "300")
                        .navigation()
            }
        }
    }
}

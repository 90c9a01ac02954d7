/*
 * Runs the online card application screen. On creation it reads the stored buddy number, sets up a
 * tips list and a two-column bank grid, then starts two separate loads. Static resources fill the
 * banner, the tips, the share URL and the progress query address, while a network call fills the
 * bank grid. The share URL and the progress address stay empty strings until the resource callback
 * runs, and every share appends the buddy number read in init. Taps are dispatched by view id to
 * other card screens, the common web route, online service or sharing.
 */
package com.galbevo.xflm.ui.card

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.FullyGridLayoutManager
import com.galbevo.commonbase.widget.FullyLinearLayoutManager
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.CardRecommendBankAdapter
import com.galbevo.xflm.adapter.CardTipAdapter
import com.galbevo.xflm.entity.BankCardPoliyBean
import com.youth.banner.listener.OnBannerListener
import app.base.BaseActivity
import app.base.Presenter
import app.net.NetWork
import app.common.support.SkipNavigator
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.home.ui.BannerImageLoader
import app.home.ui.ShareRouter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.DensityUtils
import app.util.misc.SpUtils
import app.widget.divider.DividerItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_card.*

/**
 * 在线办卡
 */
class AddCardActivity : BaseActivity<Presenter>() {

    // Banner items as last delivered by the resource callback; null until that callback runs.
    private var carouselList: List<StaticResources.StaticCommonBean?>? = null

    // Read from SpUtils in init and appended to every shared link as user_code.
    private lateinit var mBuddyNo: String

    private lateinit var mAdapter: CardTipAdapter

    private lateinit var mCardRecommendBankAdapter: CardRecommendBankAdapter

    // Filled by the resource callback and an empty string until then; shareBuddyLink reads it at
    // click time, not at load time.
    private var shareUrl: String = ""

    // Address opened by the progress query; also an empty string until resources load.
    private var progressPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "在线办卡")
        init()
    }

    private fun init() {
        mBuddyNo = SpUtils.getString("BUDDY_NO")
        mAdapter = CardTipAdapter()
        rvList.layoutManager = FullyLinearLayoutManager(this)
        rvList.adapter = mAdapter
        rvList.isNestedScrollingEnabled = false
        // Tip rows open their own web page; the listener is a stateless object, so one instance
        // serves every row.
        mAdapter.setOnItemClickListener(TipItemClickListener)

        mCardRecommendBankAdapter = CardRecommendBankAdapter()
        rvBankList.layoutManager = FullyGridLayoutManager(this, 2)
        rvBankList.adapter = mCardRecommendBankAdapter
        // Tiles are spaced 8 dp apart by a transparent divider, which gives gaps without a visible
        // line.
        rvBankList.addItemDecoration(DividerItemDecoration(this).apply {
            setSize(DensityUtils.dp2px(8f))
            setColor(ContextCompat.getColor(this@AddCardActivity, R.color.transparent))
        }.build())

        rvBankList.isNestedScrollingEnabled = false
        // Every bank tile, whatever its position, shares the same buddy link rather than opening a
        // page for that bank.
        mCardRecommendBankAdapter.setOnItemClickListener { _, _, _ -> shareBuddyLink() }

        loadStaticResources()
        loadRecommendBanks()
    }

    /**
     * 加载平台店推荐办理的卡种
     */
    private fun loadRecommendBanks() {
        showLoading()
        val param = HashMap<String, Any>()
        // Asks for a single page of up to 100 configurations, although at most six are shown.
        param["pageIndex"] = 1
        param["pageSize"] = 100
        NetWork.getApi().getCardConfigList(RequestBodyUtil.mapToRawBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<BankCardPoliyBean?>?>?>() {
                    override fun onNext(t: ResponseInfo<PagingBean<BankCardPoliyBean?>?>) {
                        hideLoading()
                        if (t.isSuccessResult) {
                            // A list is shown only when it has at least six entries, and then only
                            // its first six; with fewer than six the grid keeps its previous
                            // content, which starts empty.
                            if (t.data!!.datas!!.size >= 6) {
                                mCardRecommendBankAdapter.setNewData(t.data!!.datas!!.subList(0, 6))
                            }
                        }
                    }

                    // The loader is hidden on error as well, so it does not stay on screen; the
                    // grid is left as it was.
                    override fun onError(e: Throwable) {
                        hideLoading()
                    }
                })
    }

    /**
     * 加载办卡页的静态资源，banner、tip、分享链接、办卡进度查询地址
     */
    private fun loadStaticResources() {
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            // Runs once resources are available; missing lists pass through as null, while the two
            // URLs fall back to empty strings so later string building never sees null.
            override fun onResourcesLoaded(resourcesHolder: StaticResourceHolder) {
                // 轮播图
                carouselList = resourcesHolder.resources?.cardRecCarouselList
                showBanner(carouselList)

                // 办卡tips提示
                val cardTipsList = resourcesHolder.resources?.cardTipsList
                mAdapter.setNewData(cardTipsList)

                // 分享链接
                shareUrl = resourcesHolder.cardRecUrl?.svalue ?: ""

                // 办卡进度查询
                progressPath = resourcesHolder.cardQueryScheduleUrl?.svalue ?: ""
            }
        })
    }

    /**
     * 显示Banner轮播，实现点击跳转
     */
    private fun showBanner(imageList: List<StaticResources.StaticCommonBean?>?) {
        // The same list goes to the click listener, so a click position indexes the item that was
        // drawn; slides advance every 5000 ms.
        banner.setImages(imageList)
            .setImageLoader(BannerImageLoader())
            .setDelayTime(5000)
            .setOnBannerListener(BannerClickListener(imageList))
            .start()
    }

    /**
     * 跳转办卡进度查询
     */
    private fun openProgressQuery() {
        // Opens the common web route with whatever progressPath holds at tap time, which is an
        // empty string before resources load.
        ARouter.getInstance().build("/hclm/commonWeb")
            .withString("path", progressPath)
            .withString("title", "进度查询")
            .navigation()
    }

    /**
     * 分享开发地址
     */
    private fun shareBuddyLink() {
        // Joins user_code with & directly; for example a share URL ending in ?from=card and buddy
        // number B01 gives a link ending in ?from=card&user_code=B01.
        val shareLink = "$shareUrl&user_code=$mBuddyNo"
        ShareRouter.openShareWeb(shareLink)
    }

    /**
     * 点击事件
     */
    fun onClick(view: View) {
        // Dispatches on view id, and ids not listed do nothing; tvBankList and tvMoreBank both
        // open the same card policy screen.
        when (view.id) {
            R.id.tvAddCardRec -> {
                // 推荐办卡
                startActivity(Intent(this, RecommendActivity::class.java))
            }
            R.id.tvIncomeDetail -> {
                // 累计收益
                startActivity(Intent(this, CardIncomeActivity::class.java))
            }
            R.id.ivCustomerService -> {
                // 在线客服
                CommonUtils.openOnlineService()
            }
            R.id.tvCardRank -> {
                // 办卡排行榜
                startActivity(Intent(this, CardRankActivity::class.java))
            }
            R.id.tvShareLink -> {
                // 分享开发链接
                shareBuddyLink()
            }
            R.id.tvAddSucCard -> {
                // 办卡成功的卡
                startActivity(Intent(this, CardRecordActivity::class.java))
            }
            R.id.tvBankList -> {
                // 更多卡种
                startActivity(Intent(this, CardPoliyActivity::class.java))
            }
            R.id.tvMoreBank -> {
                // 更多卡种
                startActivity(Intent(this, CardPoliyActivity::class.java))
            }
            R.id.ivProgress -> {
                openProgressQuery()
            }
        }
    }

    /**
     * Banner点击事件
     */
    class BannerClickListener(private val list: List<StaticResources.StaticCommonBean?>?) : OnBannerListener {
        /**
         * Positions index the list given at construction; as a nested rather than inner class it
         * holds no reference to the activity.
         */
        override fun OnBannerClick(position: Int) {
            val bean = list?.get(position)
            SkipNavigator.navigate(bean!!)
        }
    }

    object TipItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Each adapter item is cast to StaticCommonBean; svalue is used as the page address
            // and remark as its title, and an empty address opens nothing.
            val bean = adapter.getItem(position) as StaticResources.StaticCommonBean
            val path = bean.svalue
            val title = bean.remark
            if (!TextUtils.isEmpty(path)) {
                ARouter.getInstance().build("/hclm/commonWeb")
                        .withString("path", path)
                        .withString("title", title)
                        .navigation()
            }
        }
    }
}

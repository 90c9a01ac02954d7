/*
 * Shows the signed-in user's personal ranking: a header with profit and activation ranks, and a
 * tab strip over two RankFragment pages built from the titles array. onCreate sets the layout and
 * the status-bar margin, then calls init. init builds the pages, wires the adapter to the
 * ViewPager and the tab strip, installs the save handler and starts loadPersonalRank. That load
 * concatenates a cached source with the network request and passes each usable item to
 * showRankInfo, so the header can be filled twice. The save button asks for storage permission and
 * saves a bitmap drawn from the header, the tab strip and the current page.
 */
package com.galbevo.xflm.ui.rank

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.support.StaticResourceLoader
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseHelper
import app.net.ResponseObserver
import app.util.misc.PhotoSaver
import app.util.misc.CommonUtils
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.ImageLoader2
import app.util.misc.SpUtils
import app.util.misc.ToastUtils
import app.net.NetWork
import rank.RankFragment
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.PersonalRankBean
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_rank.*
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.fragment.app.FragmentPagerAdapter

/**
 *  @描述 个人排行
 */
class RankActivity : BaseActivity<Presenter>() {
    /**
     * Prefix of the per-user, per-day cache key; the full key appends the stored LOGIN_NAME and
     * DateUtils.getToday(), so a new day or a different login yields a new key, and reads and
     * writes must build it the same way.
     */
    private val cacheKeyPrefix = "rank_personal"

    /**
     * Tab titles in page order; init passes each title's index to RankFragment.newInstance, and
     * the adapter returns these as page titles, so this array and fragments must stay the same
     * length.
     */
    private val titles: Array<String> = arrayOf("收益排行榜", "激活排行榜")
    /**
     * Filled once in init before the adapter is created; getCount and getItem read it directly.
     */
    private val fragments = ArrayList<Fragment>()

    lateinit var pagerAdapter: RankPagerAdapter

    /** 创建长截图 */
    fun createScreenshot(): Bitmap {
        // 计算截图高度：顶部区域 + SlidingTabLayout高度 + 10个dp_1的间距
        val tabHeight = tab.height
        // Ten times the dp_1 dimension in pixels, e.g. with dp_1 of 3 px this adds 30 px.
        val extraSpacing = (10 * context.resources.getDimension(R.dimen.dp_1))
        val topHeight = tabHeight + extraSpacing
        // Example: header 600 px, tab 120 px and spacing 30 px give a bitmap 750 px tall; anything
        // the page draws below that is clipped by the canvas bounds.
        val bitmapHeight = flTopView.height + topHeight.toInt()

        // RGB_565 has no alpha channel, so the white fill below supplies the background behind
        // transparent parts of the drawn views.
        val bitmap = Bitmap.createBitmap(flTopView.width, bitmapHeight, Bitmap.Config.RGB_565)!!
        val canvas = Canvas(bitmap)

        canvas.drawARGB(255, 255, 255, 255)
        flTopView.draw(canvas)
        canvas.translate(0f, flTopView.height.toFloat()) // 移动canvas到tab起始位置
        tab.draw(canvas)
        canvas.translate(0f, rltab.height.toFloat()) // 移动canvas到ViewPager起始位置
        vp.getChildAt(vp.currentItem).draw(canvas)

        return bitmap
    }

    /** 加载个人排行 */
    fun loadPersonalRank() {
        // Observable.concat subscribes to the network request only after the cache source
        // completes, so a cached value is shown first and a fresh one then replaces it; if the
        // cache source errors, the request is never made. The loader is hidden on the first onNext
        // even while the request is still pending.
        showLoading()
        // 先取缓存数据，再请求网络
        Observable.concat(
            StaticResourceLoader.loadCachedResource("$cacheKeyPrefix${SpUtils.getString("LOGIN_NAME")}${DateUtils.getToday()}"),
            NetWork.getApi().getActiveAndProfit(RequestBodyUtil.commonParams())
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .subscribe(object : ResponseObserver<Any>() {
                // An error from either source only hides the loader; the header keeps whatever it
                // already shows.
                override fun onError(e: Throwable) {
                    hideLoading()
                }

                override fun onNext(info: Any) {
                    hideLoading()

                    // A PersonalRankBean is shown as is; a successful ResponseInfo is checked,
                    // stored in the service manager under the same daily key and unwrapped. A
                    // failed ResponseInfo or any other type returns without touching the UI.
                    val rankBean = when (info) {
                        is PersonalRankBean -> info
                        is ResponseInfo<*> -> {
                            if (info.isSuccessResult()) {
                                ResponseHelper.check(info);
                                (info.data as PersonalRankBean).also {
                                    BaseApplication.getInstance().serviceManager.put(
                                        "$cacheKeyPrefix${
                                            SpUtils.getString(
                                                "LOGIN_NAME"
                                            )
                                        }${DateUtils.getToday()}", it
                                    )
                                }
                            } else {
                                return
                            }
                        }
                        else -> return
                    }
                    // Exceptions from showRankInfo are printed and swallowed rather than thrown
                    // out of onNext.
                    try {
                        Logger.d("=== 获取rank数据 %s",rankBean.toString())
                        showRankInfo(rankBean)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /** 设置保存按钮 */
    fun setupSaveButton() {
        // Each tap requests the permission again; the bitmap is built only when it is granted,
        // otherwise a long toast reports that storage permission is missing.
        findViewById<LinearLayout>(R.id.llSave).setOnClickListener {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        val bitmap = createScreenshot()
                        PhotoSaver.saveBitmap(bitmap, this)
                    } else {
                        ToastUtils.showLongToast("没有存储权限")
                    }
                }
        }
    }

    /** 显示排行信息 */
    fun showRankInfo(rankBean: PersonalRankBean) {
        //设置排名
        val rankStr: String = if (rankBean.buddyBusStat.profitRankingNum > 500) {
            "500+";
        } else {
            rankBean.buddyBusStat.profitRankingNum.toString()
        }
        // Ranks above 500 are shown as the text 500+, e.g. 731 becomes 500+ while 500 stays 500;
        // the activation rank below follows the same rule.
        tvProfitRankNo.text = rankStr

        //设置数据
        tvProfitAmount.text =
            "总收益：" + CommonUtils.formatCentsWithYuanUnit(rankBean.buddyBusStat.buddyProfitAmount)

        val actRankStr: String = if (rankBean.buddyBusStat.actRankingNum > 500) {
            "500+";
        } else {
            rankBean.buddyBusStat.actRankingNum.toString()
        }
        tvActRankNo.text = actRankStr

        //设置激活数
        tvActNum.text = "总激活：" + rankBean.buddyBusStat.buddyActNum + "户"

        // Both dates are converted from yyyyMMdd to yyyy.MM.dd and joined with a tilde.
        tvTime.text = "统计时间: ${
            DateUtils.convertDateFormat(
                rankBean.startDate,
                "yyyyMMdd",
                "yyyy.MM.dd"
            )
        }~${
            DateUtils.convertDateFormat(
                rankBean.endDate,
                "yyyyMMdd",
                "yyyy.MM.dd"
            )
        }"

    }

    /**
     * Fragments are added before the adapter is set, so getCount already sees both pages when the
     * ViewPager asks for them.
     */
    fun init() {
        for (title in titles) {
            fragments.add(RankFragment.newInstance(titles.indexOf(title)))
        }

        pagerAdapter = RankPagerAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        tab.setViewPager(vp)

        setupSaveButton()

        loadPersonalRank()

        // The avatar URL is read from SpUtils under HEAD_URL, and ic_header_def is passed as the
        // default drawable.
        ImageLoader2.loadImage(
            SpUtils.getString("HEAD_URL"), ivUser, R.drawable.ic_header_def
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)

        initNavigationBar(true, "排行榜")

        // 设置顶部样式
        ImmersionBar.with(this).transparentStatusBar().init()
        // The navigation bar gets a top margin equal to the status-bar height, so it sits below
        // the now transparent status bar.
        val statusHeight = DensityUtils.getStatusBarHeight()
        val params = navigation_bar.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, statusHeight, 0, 0)

        init()
    }

    /**
     * As an inner class it reads the activity's fragments list and titles array on each call
     * rather than keeping copies.
     */
    inner class RankPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}

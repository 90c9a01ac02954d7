/*
 * Shows one merchant's details from the launching intent, with a tab pager of trade records plus
 * an SVIP purchase tab when that list has rows, and lets the user slide an info panel open, dial
 * the merchant and copy identifiers. init reads the merchant, hides the info panel above its frame
 * once measured, and starts two independent requests: one settles the tab list, the other fills
 * the detail fields. The pager adapter reads the shared titles and mFragments lists by the same
 * index, so both must have equal length before the adapter is set. A checkbox records whether the
 * panel is open and decides whether a click expands or reverses the slide animation.
 */
package com.galbevo.pos.ui.merchant

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.pos.R
import com.galbevo.pos.entity.MerchantDetailBean
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.entity.MerchantTradePagingBean
import com.galbevo.pos.entity.MerchantVipListBean
import app.base.BaseActivity
import app.base.Presenter
import app.merchant.list.MerchantSvipFragment
import app.merchant.list.MerchantTradeFragment
import app.pos.network.ApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.DensityUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 商户详情。
 * 交易记录、SVIP购买记录 使用 ViewPager 包裹
 */

class MerchantDetailActivity : BaseActivity<Presenter>() {

    /**
     * A new animator is built on each expand; collapse reverses the latest one, and the ?. call
     * skips the reverse while none exists.
     */
    private var slideAnimator : ValueAnimator?= null

    /**
     * Measured height of llMerchantInfo; it stays 0 until the posted callback in init runs, so an
     * earlier expand would animate from 0 to 0.
     */
    private var infoHeight = 0

    /**
     * Set in init from the "merchant" extra; a missing or differently typed extra makes the cast
     * throw. bindDetail later replaces its merMobile.
     */
    private lateinit var mBean : MerchantListBean

    /**
     * Defers the system service lookup until the first copy; the cast throws if the service is not
     * a ClipboardManager.
     */
    private val clipboardManagerLazy = lazy {
        getSystemService(Context.CLIPBOARD_SERVICE)
                as ClipboardManager
    }

    private val clipboardManager : ClipboardManager?
        get() = clipboardManagerLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_my_merchant_detail)
        initNavigationBar(true, "商户信息")
        // The status bar is made transparent and vStatusOne is handed to ImmersionBar as the view
        // that fills its area.
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarView(findViewById(R.id.vStatusOne))
        }.init()
        // Pushes llNeedHide down by the status bar height so its content does not sit under the
        // transparent status bar.
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        (findViewById<LinearLayout>(R.id.llNeedHide).layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
            setMargins(0, statusBarHeight, 0, 0)
        }
        // Runs after setContentView because every step in init looks views up by id.
        init()
    }

    private fun init() {
        mBean = intent.getSerializableExtra("merchant") as MerchantListBean
        // Posted so it runs after layout, when the height is known; a panel 300 px tall gets
        // topMargin -300, which is the start value expandInfoPanel animates from.
        findViewById<LinearLayout>(R.id.llMerchantInfo).post {
            infoHeight = findViewById<LinearLayout>(R.id.llMerchantInfo).height
            val params = findViewById<LinearLayout>(R.id.llMerchantInfo).layoutParams as FrameLayout.LayoutParams
            params.topMargin = -infoHeight
            findViewById<LinearLayout>(R.id.llMerchantInfo).layoutParams = params
        }

        //默认添加交易记录的tab，SVIP购买记录的tab在有数据时再添加
        mFragments.add(MerchantTradeFragment.newInstance(mBean))
        // The trade fragment was added first so it sits at index 0 beside the "交易记录" title;
        // loadTradeTabs may append the SVIP pair after it.
        loadTradeTabs()
        bindMerchantInfo()
        // loadDetail shows the loading view; callbacks of both requests hide it, so it disappears
        // when whichever finishes first returns.
        loadDetail()
    }

    private fun bindMerchantInfo() {
        findViewById<TextView>(R.id.tvMerchantName).text = mBean.merName
        findViewById<TextView>(R.id.tvName).text = mBean.merRealName
        // For productType 5 the phone number and dial icon are hidden; otherwise the number is
        // shown masked.
        if (mBean.productType != 5) {
            findViewById<TextView>(R.id.tvPhone).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivPhone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPhone).text = CommonUtils.maskPhoneNumber(mBean.merMobile)
        } else {
            findViewById<TextView>(R.id.tvPhone).visibility = View.GONE
            findViewById<ImageView>(R.id.ivPhone).visibility = View.GONE
        }
    }

    /**
     * Shows the given text as is, with no formatting.
     */
    fun setTradeTotalAmount(amt: String) {
        findViewById<TextView>(R.id.tvTradeTotalAmt).text = amt
    }

    /**
     * Null or empty becomes "无"; a string of spaces is returned unchanged.
     */
    private fun valueOrDash(value: String?): String {
        return if (value.isNullOrEmpty()) "无" else value
    }

    /**
     * Index i of titles labels mFragments[i]; getCount reads this list and getItem reads
     * mFragments.
     */
    private val titles: MutableList<String> = mutableListOf("交易记录")
    private val mFragments = ArrayList<Fragment>()

    private fun loadTradeTabs() {
        val map = HashMap<String, Any>()
        map["merNo"] = mBean.merNo
        map["productType"] = mBean.productType
        // Only whether the first page has rows matters here; the list itself is shown by
        // MerchantSvipFragment.
        ApiProvider.getApi()
            .listMerchantVip(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .compose(bindToLife())
            .map(ResponseMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantTradePagingBean<MerchantVipListBean>>>() {

                override fun onNext(info: ResponseInfo<MerchantTradePagingBean<MerchantVipListBean>>) {
                    hideLoading()
                    val pageBean = info.data
                    // Three rows give two tabs; zero rows leave only the trade tab.
                    if (pageBean.datas.size > 0) {
                        titles.add("SVIP购买记录")
                        mFragments.add(MerchantSvipFragment.newInstance(mBean))
                    }
                    // The adapter is set only once the response arrives, so the pager stays empty
                    // until then.
                    findViewById<ViewPager>(R.id.vp).adapter = TradePagerAdapter(supportFragmentManager)
                    findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById(R.id.vp))
                }

                override fun onError(e: Throwable) {
                    // On failure the pager still gets the single trade tab that init added.
                    findViewById<ViewPager>(R.id.vp).adapter = TradePagerAdapter(supportFragmentManager)
                    findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById(R.id.vp))
                    hideLoading()
                }
            })
    }

    /**
     * Inner so it reads the activity's titles and mFragments directly.
     */
    inner class TradePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the instance stored in the list rather than building a new one.
         */
        override fun getItem(position: Int) = mFragments[position]

        override fun getCount() = titles.size

        override fun getPageTitle(position: Int) = titles[position]

    }

    private fun loadDetail() {
        showLoading()
        val map = HashMap<String, Any?>()
        map["merNo"] = mBean.merNo
        map["productType"] = mBean.productType
        // Here observeOn comes before map, so ResponseMapper runs on the main thread, unlike in
        // loadTradeTabs.
        ApiProvider.getApi()
                .getMerchantDetail(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .compose(bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<MerchantDetailBean>>() {

                    override fun onNext(info: ResponseInfo<MerchantDetailBean>) {
                        hideLoading()
                        // Fields are bound only on a success result; otherwise they keep their
                        // layout defaults.
                        if (info.isSuccessResult) {
                            val bean = info.data
                            bindDetail(bean)
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                    }
                })
    }

    private var detailBean: MerchantDetailBean? = null

    private fun bindDetail(bean: MerchantDetailBean) {
        detailBean = bean
        findViewById<TextView>(R.id.tvDetailName).text = valueOrDash(bean.merRealName)
        findViewById<TextView>(R.id.tvDetailMerchantName).text = valueOrDash(bean.merName)
        findViewById<TextView>(R.id.tvDetailPostName).text = valueOrDash(bean.productTypeMsg)
        findViewById<TextView>(R.id.tvActStatus).text = valueOrDash(bean.activeStatusMsg)
        findViewById<TextView>(R.id.tvActDesc).text = valueOrDash(bean.actTypeDesc)
        findViewById<TextView>(R.id.tvRegTime).text = valueOrDash(bean.regTime)
        findViewById<TextView>(R.id.tvBuddyNo).text = valueOrDash(bean.kqMerNo)
        findViewById<TextView>(R.id.tvSnNum).text = valueOrDash(bean.snNo)
        // Not passed through valueOrDash, so a null or empty message shows as blank instead of
        // "无".
        findViewById<TextView>(R.id.tvRebateMsg).text = bean.rebateMsg
        // ivPhone dials from mBean, so it now uses the number from the detail response; the masked
        // header text set earlier is not refreshed.
        mBean.merMobile = bean.merMobile
        findViewById<TextView>(R.id.tvActStatusTime).text = valueOrDash(bean.activeTime)
        // The copy buttons copy the displayed text, so they appear only when a real value is
        // present rather than "无".
        if (!bean.kqMerNo.isNullOrEmpty()) {
            findViewById<HcTextView>(R.id.tvBuddyNoCopy).visibility = View.VISIBLE
        }
        if (!bean.snNo.isNullOrEmpty()) {
            findViewById<HcTextView>(R.id.tvSnCopy).visibility = View.VISIBLE
        }
        // The rebate date row appears only when a date is present; otherwise its layout visibility
        // is kept.
        if (!bean.stdRebateDate.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvStdRebateDate).text = bean.stdRebateDate
            findViewById<RelativeLayout>(R.id.rlRebateTime).visibility = View.VISIBLE
        }

        /**
         * 根据不同机型设置不同的展示方式
         */
        if (bean.productType == 5) {
            // For productType 5 only the buddy type row is hidden; the remark and merchant type
            // rows keep their layout visibility.
            findViewById<RelativeLayout>(R.id.rlMerBuddyType).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlMerBuddyType).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlMerRemark).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlMerchantType).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDetailMerBuddyType).text = valueOrDash(bean.merBuddyTypeMsg)
            findViewById<TextView>(R.id.tvMerRemark).text = valueOrDash(bean.merRemark)
            findViewById<TextView>(R.id.tvMerchantType).text = valueOrDash(bean.merchantTypeMsg)
        }
        if (!bean.productFlagMsg.isNullOrEmpty()) {
            findViewById<HcTextView>(R.id.tvPolicyName).apply {
                visibility = View.VISIBLE
                text = bean.productFlagMsg
                // The view looked up here is the same tvPolicyName that apply is already working
                // on.
                applyBrandTag(bean.brandType, findViewById(R.id.tvPolicyName))
            }
        }
    }


    /**
     * Builds a fresh animator from -infoHeight to 0 over 500 ms with linear timing; the listener
     * is added after start but still receives the later frames. Each frame writes the top margin
     * and reassigns layoutParams so the panel lays out again, and reverse runs the same path back
     * to -infoHeight.
     */
    private fun expandInfoPanel() {
        slideAnimator = ValueAnimator.ofInt(-infoHeight, 0).apply {
            val params =
                (findViewById<LinearLayout>(R.id.llMerchantInfo).layoutParams as FrameLayout.LayoutParams)
            interpolator = LinearInterpolator()
            duration = 500
            start()
            addUpdateListener {
                params.topMargin = it.animatedValue as Int
                findViewById<LinearLayout>(R.id.llMerchantInfo).layoutParams = params
            }
        }
    }

    /**
     * brandType 0 and 1 each pick a background and text color pair; any other value leaves the
     * tag's current colors.
     */
    fun applyBrandTag(
        brandType: Int,
        hvTextView: HcTextView
    ) {
        when (brandType) {
            0 -> {
                hvTextView.setSolidColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_tag_one_light_color
                    )
                )
                hvTextView.refresh()
                hvTextView.setTextColor(ContextCompat.getColor(this, R.color.common_tag_one_color))
            }

            1 -> {
                hvTextView.setSolidColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_tag_two_light_color
                    )
                )
                hvTextView.refresh()
                hvTextView.setTextColor(ContextCompat.getColor(this, R.color.common_tag_two_color))
            }

        }
    }

    /**
     * The toast is shown even when clipboardManager is null and nothing was copied.
     */
    private fun copyToClipboard(text: String) {
        val clip = ClipData.newPlainText("text", text)
        clipboardManager?.setPrimaryClip(clip)
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.rlPack -> {
                // The checkbox holds the open state: checked means expanded, so a click on a
                // checked box collapses the panel.
                if (findViewById<CheckBox>(R.id.cvBox).isChecked) {
                    findViewById<CheckBox>(R.id.cvBox).isChecked = false
                    findViewById<ImageView>(R.id.ivPack).setImageResource(R.drawable.ic_down_arrow)
                    findViewById<TextView>(R.id.txtPack).text = "商户详情"
                    slideAnimator?.reverse()
                } else {
                    findViewById<CheckBox>(R.id.cvBox).isChecked = true
                    findViewById<ImageView>(R.id.ivPack).setImageResource(R.drawable.ic_top_arrow)
                    findViewById<TextView>(R.id.txtPack).text = "收起"
                    expandInfoPanel()
                }
            }

            R.id.ivPhone -> {
                CommonUtils.dialPhone(mBean.merMobile, this)
            }

            R.id.tvSnCopy -> {
                // Copies the trimmed text shown in the field, which bindDetail filled from snNo.
                copyToClipboard(findViewById<TextView>(R.id.tvSnNum).text.toString().trim())
            }

            R.id.tvBuddyNoCopy -> {
                copyToClipboard(findViewById<TextView>(R.id.tvBuddyNo).text.toString().trim())
            }
        }
    }
}

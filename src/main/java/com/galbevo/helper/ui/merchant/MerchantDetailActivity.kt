/*
 * Shows one merchant's details, starting from a MerchantListBean passed as the serialized
 * "merchant" intent extra, with a collapsible info panel above a single trade-record tab. onCreate
 * sets the layout and status bar and then calls init. init reads the extra, hides the panel above
 * its container once it is measured, attaches the pager and tab strip, binds the list data and
 * requests the full detail. A successful response fills the panel through fillDetail, and clicks
 * expand or collapse the panel or dial and copy the values shown.
 */
package com.galbevo.helper.ui.merchant

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.helper.R
import com.galbevo.helper.entity.MerchantDetailBean
import com.galbevo.helper.entity.MerchantListBean

import androidx.fragment.app.FragmentStatePagerAdapter

import app.helper.network.ApiClient
import app.base.BaseActivity
import app.base.Presenter
import app.merchant.detail.MerchantTradeFragment
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.DensityUtils

import kotlinx.android.synthetic.main.helper_activity_my_merchant_detail.*
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MerchantDetailActivity : BaseActivity<Presenter>() {

    private lateinit var merchantBean: MerchantListBean
    /**
     * Stays 0 until the post in init measures llMerchantInfo, so an expand before that slides from
     * 0 to 0.
     */
    private var headerHeight = 0 // 头部动画高度
    /**
     * Holds the most recent expand animation; collapsing reverses it, so a collapse with no
     * earlier expand does nothing.
     */
    var slideAnimator: ValueAnimator? = null // 折叠动画

    /**
     * The page count comes from this list, so fragments needs an entry at every title index
     * because getItem reads fragments by the same position.
     */
    private val tabTitles = mutableListOf("交易记录")
    private val fragments = ArrayList<Fragment>()

    private var merchantDetail: MerchantDetailBean? = null

    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * 复制到剪切板
     */
    private fun copyToClipboard(text: String) {
        val label = "text" // A label for your clipboard data
        val clipData = ClipData.newPlainText(label, text)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private inner class DetailPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    private fun loadDetail() {
        showLoading()

        // merNo and productType from the list entry identify the merchant, and the map is sent as
        // the raw request body.
        val paramMap = hashMapOf<String, Any>(
            "merNo" to merchantBean.merNo,
            "productType" to merchantBean.productType
        )

        // The request is subscribed on the io scheduler and observed on the main thread.
        // hideLoading runs in both onNext and onError, so the indicator from showLoading is
        // cleared either way. A response that is not a success leaves the panel fields unchanged.
        ApiClient.getApi()
            .getMerchantDetail(RequestBodyUtil.mapToRawBody(paramMap))
            .subscribeOn(Schedulers.io())
            .compose(bindToLife())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantDetailBean>>() {

                override fun onNext(info: ResponseInfo<MerchantDetailBean>) {
                    hideLoading()
                    if (info.isSuccessResult) {
                        fillDetail(info.data)
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    super.onError(e)
                }
            })
    }

    private fun displayOrNone(string: String?): String? {
        // A null or empty value shows "无"; for example, an empty regTime displays 无.
        return if (string.isNullOrEmpty()) "无" else string
    }

    /**
     * 绑定商户数据
     */
    private  fun bindMerchantInfo() {
        tvMerchantName.text = merchantBean.merName
        tvName.text = merchantBean.merRealName
        tvPhone.visibility = View.VISIBLE
        ivPhone.visibility = View.VISIBLE
        // The phone number is shown masked, but dialing in onClick uses the unmasked merMobile.
        tvPhone.text = CommonUtils.maskPhoneNumber(merchantBean.merMobile)
    }

    /**
     * 设置不同状态的tag样式
     *
     * @param tagType      TagView的类型
     * @param hvTextView   TagView
     */
    fun applyTagStyle(tagType: Int, hvTextView: HcTextView) {
        // Any tagType other than 0 or 1 leaves the view's current colors.
        when (tagType) {
            0 -> {
                hvTextView.setSolidColor(ContextCompat.getColor(this, R.color.common_tag_one_light_color))
                hvTextView.refresh()
                hvTextView.setTextColor(ContextCompat.getColor(this, R.color.common_tag_one_color))
            }
            1 -> {
                hvTextView.setSolidColor(ContextCompat.getColor(this, R.color.common_tag_two_light_color))
                hvTextView.refresh()
                hvTextView.setTextColor(ContextCompat.getColor(this, R.color.common_tag_two_color))
            }
        }
    }


    fun init() {
        // The cast throws if the extra is missing or is not a MerchantListBean.
        merchantBean = intent.getSerializableExtra("merchant") as MerchantListBean

        // post waits until layout so the height is measured. The panel is then pushed fully above
        // its container; for example, a height of 600 px gives a topMargin of -600.
        llMerchantInfo.post {
            headerHeight = llMerchantInfo.height
            val params =
                llMerchantInfo.layoutParams as FrameLayout.LayoutParams
            params.topMargin = -headerHeight
            llMerchantInfo.layoutParams = params
        }

        // The fragment is added before the adapter is set, so getItem(0) can find it.
        fragments.add(MerchantTradeFragment.newInstance(merchantBean))

        vp.adapter = DetailPagerAdapter(supportFragmentManager)

        tab.setViewPager(vp)

        bindMerchantInfo()

        loadDetail()
    }

    fun setTradeTotalAmount(amt: String) {
        tvTradeTotalAmt.text = amt
    }

    private fun fillDetail(e: MerchantDetailBean) {
        merchantDetail = e
        tvDetailName.text = displayOrNone(e.merRealName)
        tvDetailMerchantName.text = displayOrNone(e.merName)
        tvDetailPostName.text = displayOrNone(e.productTypeMsg)
        tvActStatus.text = displayOrNone(e.activeStatusMsg)
        tvActDesc.text = displayOrNone(e.actTypeDesc)
        tvRegTime.text = displayOrNone(e.regTime)
        tvBuddyNo.text = displayOrNone(e.kqMerNo)
        tvSnNum.text = displayOrNone(e.snNo)
        tvActStatusTime.text = displayOrNone(e.activeTime)
        // The copy buttons become visible only when a real value exists, so they never copy the 无
        // placeholder. Nothing here hides them again.
        if (!e.kqMerNo.isNullOrEmpty()) {
            tvBuddyNoCopy.visibility = View.VISIBLE
        }
        if (!e.snNo.isNullOrEmpty()) {
            tvSnCopy.visibility = View.VISIBLE
        }
        if (!e.productFlagMsg.isNullOrEmpty()) {
            tvPolicyName.visibility = View.VISIBLE
            tvPolicyName.text = e.productFlagMsg
            // brandType selects the tag colors through applyTagStyle.
            applyTagStyle(e.brandType, tvPolicyName)
        } 
    }

    private fun expandMerchantInfo() {

        // A new animator is made on each expand. It runs from -headerHeight to 0 over 500 ms at
        // linear speed.
        slideAnimator = ValueAnimator.ofInt(-headerHeight, 0)

        val params = llMerchantInfo.layoutParams as FrameLayout.LayoutParams

        slideAnimator?.let {
            it.interpolator = LinearInterpolator()
            it.duration = 500
            it.start()
            // 使用addUpdateListener方式监听动画刷新的过程
            it.addUpdateListener { animation ->
                // 获取当前动画的数值
                val value = animation.animatedValue as Int
                // Each frame writes the value into the same params object and assigns it back so
                // the panel is laid out again. reverse() drives this listener from 0 back to
                // -headerHeight.
                params.topMargin = value
                // 重新设置view的参数
                llMerchantInfo.layoutParams = params
            }
        }

    }

    // 点击事件处理
    fun onClick(v: View) {
        when (v.id) {
            R.id.rlPack -> {

                // The checked state of cvBox records whether the panel is currently expanded.
                if (cvBox.isChecked) {
                    cvBox.isChecked = false
                    ivPack.setImageResource(R.drawable.ic_down_arrow)
                    txtPack.text = "商户详情"
                    slideAnimator?.reverse()
                } else {
                    cvBox.isChecked = true
                    ivPack.setImageResource(R.drawable.ic_top_arrow)
                    txtPack.text = "收起"
                    expandMerchantInfo()
                }
            }
            R.id.ivPhone -> {
                CommonUtils.dialPhone(merchantBean.merMobile, this)
            }
            R.id.tvSnCopy -> {
                // The text is copied from the view, trimmed, so it matches what the user sees.
                copyToClipboard(tvSnNum.text.toString().trim())
            }
            R.id.tvBuddyNoCopy -> {
                copyToClipboard(tvBuddyNo.text.toString().trim())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_my_merchant_detail)
        initNavigationBar(true, "商户信息")
        ImmersionBar.with(this)
            .transparentStatusBar() // 透明状态栏
            .statusBarView(vStatusOne)
            .init()
        // The status bar is transparent, so llNeedHide is pushed down by the status bar height to
        // stay clear of it.
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        val params =
            llNeedHide.layoutParams as CollapsingToolbarLayout.LayoutParams
        params.setMargins(0, statusBarHeight, 0, 0)

        // init reads views from the layout, so it must run after setContentView.
        init()

    }
}

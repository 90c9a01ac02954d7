/*
 * Shows a pager of posters passed in by the caller and builds a signed invite link that is drawn
 * into a share poster. initPager asks for static resources, whose callback stores commonBean, then
 * sets up the pager and calls shareInvite straight away. So the link is built only if commonBean
 * and the buddy detail are already present at that moment. shareInvite signs the buddy's name and
 * number and appends the result to the link base from commonBean. prepareShareImage then renders
 * the poster on a worker thread and hands it back through the UI thread as an EventBus event.
 * Tapping tvShareCopy snapshots llShareMain and shares that image.
 */
package com.galbevo.xflm.ui.poster

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.base.Presenter
import app.lib.base.util.PosterImageUtil
import app.util.misc.ShareHelper
import app.util.misc.SignUtils
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.lib.main.adapter.PosterAdapter
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.PosterBean
import kotlinx.android.synthetic.main.activity_share_poster.*
import java.util.Date

/**
 * 分享海报
 */
class SharePosterActivity : BaseActivity<Presenter>(), View.OnClickListener {

    private val posterAdapter: PosterAdapter by lazy { PosterAdapter(this) }
    private val shareHelper: ShareHelper by lazy { ShareHelper(this) }
    private lateinit var posterBeans: ArrayList<PosterBean>
    private var position: Int = 0
    /**
     * Link base used by shareInvite; stays null until the static resource callback runs.
     */
    private var commonBean: StaticResources.StaticCommonBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_poster)
        setImmersionBarColor(R.color.mainWhite, true)
        initNavigationBar(true, "分享海报")
        initPager()
    }

    private fun shareInvite() {
        val params = StringBuilder()
        val data = StringBuilder()
        val info = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean?
        if (info != null) {
            // Plain text to be signed, in the form recommenderPhone=<buddyName>&code=<buddyNo>.
            data.append("recommenderPhone=" + info.buddyName)
                    .append("&code=" + info.buddyNo)
            if(commonBean != null){
                params.append(commonBean!!.svalue)
                val i = data.toString()
                val sign = signParams(i)
                // The final link is svalue + "?data=" + sign + "&timestamp=" + digits, since
                // signParams returns the sign with the timestamp already appended.
                params.append("?data=" + sign)
                val invite = params.toString()
                prepareShareImage(invite)
            }
        }
    }

    /**
     * Returns "<sign>&timestamp=<digits>", so the digits sent as timestamp are the same ones mixed
     * into the signing key. Example: 1700000000123 ms keeps the last 11 chars "00000000123".
     */
    private fun signParams(param: String): String {
        val timestamp = Date().time
        var time = timestamp.toString()
        // substring throws if the millisecond string is shorter than 11 digits; current times have
        // 13.
        val s = time.substring(time.length - 11, time.length)
        val sign = SignUtils.sign(param, s + "<KEY>")
        return sign + "&timestamp=" + s
    }

    private fun prepareShareImage(url: String) {
        val img_thrumb = Thread {
            // The cast fails if icon_app does not resolve to a BitmapDrawable.
            val logoBitmap = (getDrawable(R.mipmap.icon_app) as BitmapDrawable).bitmap
            val bp = PosterImageUtil.createPoster(this, url, logoBitmap)
            // Poster creation stays off the main thread; only the event post is moved back onto
            // it.
            runOnUiThread(BitmapPostRunnable(bp))
        }
        img_thrumb.start()

    }
    private fun initPager() {
        // Unchecked cast: a missing posterBean extra makes it fail and the activity crashes at
        // start.
        posterBeans = intent.getSerializableExtra("posterBean") as ArrayList<PosterBean>
        position = intent.getIntExtra("mPosition", 0)
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                commonBean = holder.getSharePosterBean()
            }
        })
        vp2Poster.adapter = posterAdapter
        vp2Poster.offscreenPageLimit = 3
        posterAdapter.setPosterList(posterBeans)
        vp2Poster.setPageTransformer(ScalePageTransformer())
        // Jumps to the caller's chosen page without animation; mPosition defaults to 0.
        vp2Poster.setCurrentItem(position, false)
        shareInvite()
    }

    /**
     * 缩放页面转换器
     */
    inner class ScalePageTransformer : ViewPager2.PageTransformer {
        init {
            resources.getDimension(R.dimen.pager_main_offset_base)
        }

        private val MIN_SCALE = 0.9f

        override fun transformPage(page: View, position: Float) {
            when {
                position < -1 -> page.apply {
                    //这里是界外向左滑动<-1的状态
                    scaleX = MIN_SCALE
                    scaleY = MIN_SCALE
                }
                position <= 1 -> // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    if (position < 0) {
                        //这里是从左向右滑动，左边的界内
                        val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 + position)
                        page.scaleX = scaleFactor
                        page.scaleY = scaleFactor
                    } else {
                        //这里是从左向右滑动，右边的界内
                        val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position)
                        page.scaleX = scaleFactor
                        page.scaleY = scaleFactor
                    }
                else -> { // (1, +Infinity]
                    page.apply {
                        //这里是界外从右向左滑动>1的状态
                        scaleX = MIN_SCALE
                        scaleY = MIN_SCALE
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvShareCopy -> {
                shareHelper.shareImage(captureView(llShareMain))
            }
        }
    }

    private fun captureView(v: View): Bitmap {
        // createBitmap throws if the view has not been laid out yet, since its width or height
        // would be 0.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White background first, so transparent parts of the layout are not left transparent in
        // the shared image.
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        return bitmap
    }

}

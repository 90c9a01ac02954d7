/*
 * Shows a card application leaderboard and lets the user share it as an image. Creation sets a
 * transparent status bar, creates the share helper and requests the ranking list with an empty
 * body. A successful response fills the three podium slots and up to seven rows below them; errors
 * are ignored, and the page keeps its layout defaults. Sharing first asks for storage permission,
 * then renders the scroll view into a bitmap and hands it to the share helper.
 */
package com.galbevo.xflm.ui.card

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.CardRankBean
import com.galbevo.xflm.entity.CardRankBeanList
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.base.BaseActivity
import app.base.Presenter
import app.net.NetWork
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.ImageLoader2
import app.util.misc.ToastUtils
import app.util.misc.ShareHelper
import kotlinx.android.synthetic.main.activity_card_rank.*

/**
 * @desc 办卡排行榜
 */
class CardRankActivity : BaseActivity<Presenter>() {

    // Created in init and used only to share the captured bitmap.
    private lateinit var mUmShareHelp: ShareHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_rank)
        // Pushes the navigation bar below the status bar, which is made transparent with light
        // text.
        ImmersionBar.with(this).titleBarMarginTop(navigation_bar)
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .init()
        initNavigationBar(true, "办卡排行榜")
        init()
    }

    private fun init() {
        mUmShareHelp = ShareHelper(this)
        loadRankings()
    }

    /**
     * 查询办卡排行数据
     */
    private fun loadRankings() {
        // The request body carries no parameters.
        val param = HashMap<String, Any>()
        NetWork.getApi().getCardRankList(RequestBodyUtil.mapToRawBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .subscribe(object : ResponseObserver<ResponseInfo<CardRankBeanList?>?>() {
                    override fun onNext(t: ResponseInfo<CardRankBeanList?>) {
                        if (t.isSuccessResult) {
                            showRankings(t.data!!.cardRankingList)
                        }
                    }

                    // Failures are ignored, leaving the placeholder layout in place.
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * 渲染排行数据
     */
    private fun showRankings(cardRankingList: List<CardRankBean?>?) {
        // Indices 0–2 fill the top three, and 3–9 fill the rows below. Places without an entry
        // keep what they show.
        val first = cardRankingList!!.getOrNull(0) ?: return
        ImageLoader2.loadImage(first.avatarImgUrl, ivImgFirst, R.drawable.ic_head)
        tvNameFirst.text = first.buddyName
        tvCardNumFirst.text = "${first.cardNum}张"
        val second = cardRankingList.getOrNull(1) ?: return
        ImageLoader2.loadImage(second.avatarImgUrl, ivImgSecond, R.drawable.ic_head)
        tvNameSecond.text = second.buddyName
        tvCardNumSecond.text = "${second.cardNum}张"
        val third = cardRankingList.getOrNull(2) ?: return
        ImageLoader2.loadImage(third.avatarImgUrl, ivImgThird, R.drawable.ic_head)
        tvNameThird.text = third.buddyName
        tvCardNumThird.text = "${third.cardNum}张"
        // Rows below the podium are capped at seven: 12 entries fill rows 0 to 6 from indices 3 to
        // 9, while 5 entries fill only rows 0 and 1.
        for (i in 0 until minOf(7, cardRankingList.size - 3)) {
            val item = cardRankingList[i + 3]
            // Each row is matched by its position in llRank; inside it, child 1 is the avatar,
            // child 2 the name and child 3 the count, and child 0 is left unchanged.
            val view = llRank.getChildAt(i) as RelativeLayout
            val ivImg = view.getChildAt(1) as ImageView
            val tvName = view.getChildAt(2) as TextView
            val tvCardNum = view.getChildAt(3) as TextView
            ImageLoader2.loadImage(item!!.avatarImgUrl, ivImg, R.drawable.ic_head)
            tvName.text = item.buddyName
            tvCardNum.text = "${item.cardNum}张"
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.tvShare -> {
                // The capture waits for the permission result; a refusal shows a toast and shares
                // nothing.
                RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { t ->
                            if (t) {
                                // 截图并分享出去
                                val bitmap = captureScrollView()
                                mUmShareHelp.shareImage(bitmap)
                            }else{
                                ToastUtils.showLongToast("没有存储权限")
                            }
                        }
            }
        }
    }

    /**
     * 对ScrollView进行截图
     */
    private fun captureScrollView(): Bitmap {
        // The height is the sum of the children, so the bitmap covers the whole scrollable content
        // and not just the visible part.
        var h = 0
        for (i in 0 until scrollView.childCount) {
            // Children are painted white first because RGB_565 has no alpha channel, so
            // transparent areas would otherwise come out black in the image.
            h += scrollView.getChildAt(i).height
            scrollView.getChildAt(i)
                    .setBackgroundColor(Color.parseColor("#ffffff"))

        }
        // RGB_565 uses two bytes per pixel, so a 1080 by 3000 capture takes about 6.5 MB.
        val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)

        return bitmap
    }
}

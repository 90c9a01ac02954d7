/*
 * Shows a profit ranking for a date range and lets the user save the screen as an image. onCreate
 * sets up the page and calls loadRankData, which requests the ranking with queryType 1. On
 * success, bindRankData writes the date range and fills up to ten entries. The ivRight click first
 * requests storage permission, then draws the scroll view's full content into a bitmap and hands
 * it to PhotoSaver.
 */
package com.galbevo.xflm.ui.my

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.PhotoSaver
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import app.net.NetWork
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.RankBean
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_profit_rank.*
import com.tbruyelle.rxpermissions2.RxPermissions

class ProfitRankActivity : BaseActivity<Presenter>() {

    /**
     * Only ivRight is handled; when permission is refused, a toast is shown and nothing is
     * captured.
     */
    fun OnClick(v: View) {
        if (v.id == R.id.ivRight) {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted!!) {
                            val bitmap = captureScrollView()
                            PhotoSaver
                                    .saveBitmap(bitmap, this@ProfitRankActivity)
                        } else {
                            ToastUtils.showShortToast("没有存储权限")
                        }
                    }
        }
    }

    /**
     * Sums the heights of the scroll view's children so the bitmap covers the whole content, not
     * only the visible part; a 2400-pixel child in an 1800-pixel view gives a bitmap 2400 tall.
     * Child backgrounds are made transparent before drawing and stay that way afterwards.
     */
    private fun captureScrollView(): Bitmap {
        var h = 0
        val childCount = scrollView.childCount
        for (i in 0 until childCount) {
            h += scrollView.getChildAt(i).height
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#00000000"))
        }
        val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.RGB_565)!!
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    /**
     * Only a success result is bound; any other result leaves the screen as laid out.
     */
    private fun loadRankData() {
        val paramsMap = hashMapOf<String, Any?>("queryType" to 1)
        showLoading()
        val observable = NetWork.getApi().getProfitRankingList(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<RankBean>>(this@ProfitRankActivity) {
            override fun onNext(data: ResponseInfo<RankBean>) {
                when {
                    data.isSuccessResult() -> bindRankData(data.data)
                }
            }
        })
    }

    /**
     * Start and end dates arrive as yyyyMMdd text and are reshown as yyyy.MM.dd; text that does
     * not parse makes SimpleDateFormat throw ParseException.
     */
    private fun bindRankData(rankBean: RankBean) {
        val start = rankBean.startDate
        val end = rankBean.endDate
        val sourceFormat = SimpleDateFormat("yyyyMMdd")
        val shownFormat = SimpleDateFormat("yyyy.MM.dd")
        val startTime = sourceFormat.parse(start)
        val endTime = sourceFormat.parse(end)
        val startDate = shownFormat.format(startTime)
        val endDate = shownFormat.format(endTime)
        tvTime.text = "统计时间:$startDate~$endDate"
        // Indices 0 to 2 go to fixed top-three views, with ¥ before the amount. Indices above 9
        // are ignored, and with fewer than ten entries the unused views keep their layout content.
        rankBean.profitList.forEachIndexed { index, profitListBean ->
            when (index) {
                0 -> {
                    ImageLoader2.loadImage(profitListBean.avatarImgUrl, ivHeadFirst, R.mipmap.ic_stub)
                    tvNameFirst.text = profitListBean.buddyName
                    tvAmountFirst.text = "¥ ${CommonUtils.formatCentsPlain(profitListBean.profitAmt)}"
                }
                1 -> {
                    ImageLoader2.loadImage(profitListBean.avatarImgUrl, ivHeadSecond, R.mipmap.ic_stub)
                    tvNameSecond.text = profitListBean.buddyName
                    tvAmountSecond.text = "¥ ${CommonUtils.formatCentsPlain(profitListBean.profitAmt)}"
                }
                2 -> {
                    ImageLoader2.loadImage(profitListBean.avatarImgUrl, ivHeadThird, R.mipmap.ic_stub)
                    tvNameThird.text = profitListBean.buddyName
                    tvAmountThird.text = "¥ ${CommonUtils.formatCentsPlain(profitListBean.profitAmt)}"
                }
                3, 4, 5, 6, 7, 8, 9 -> {
                    // Index 3 maps to row 0 of llRank, so llRank needs at least seven
                    // RelativeLayout rows whose children 1, 2 and 3 are the avatar, name and
                    // amount.
                    val rl = llRank.getChildAt(index - 3) as RelativeLayout
                    rl.getChildAt(1).let {
                        it as ImageView
                        ImageLoader2.loadImage(profitListBean.avatarImgUrl, it, R.mipmap.ic_stub)
                    }
                    rl.getChildAt(2).let {
                        it as TextView
                        it.text = profitListBean.buddyName
                    }
                    rl.getChildAt(3).let {
                        it as TextView
                        it.text = CommonUtils.formatCentsYuan(profitListBean.profitAmt)
                    }
                }
            }
        }
    }

    private fun init() {
        loadRankData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit_rank)
        setImmersionTransparent(false)
        initNavigationBar(true, "收益排行榜")
        // Records a HomeIconClick analytics event with this page's title as its label.
        MobclickAgent.onEvent(this, "HomeIconClick", "收益排行榜")
        init()
    }

}

/*
 * Shows the signed-in user's rank page. The header is filled from a cached BuddydetailBean taken
 * from the application service manager: grade text, surpass percentage, progress bar, and a bubble
 * placed over the progress point once the window has focus. A network call fills a horizontal
 * privilege list. Tapping a list item opens either a badge dialog or a share dialog. The share
 * dialog draws its card view into a bitmap that can be saved or shared after a storage permission
 * check. Toolbar and shortcut taps route to rules, invite, order and team screens.
 */
package com.galbevo.xflm.ui.my

import android.Manifest
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.PrivilegeListAdapter
import com.galbevo.xflm.entity.IconInfoBean
import com.galbevo.xflm.entity.PrivilegeList
import com.galbevo.xflm.entity.PrivilegeResult
import com.galbevo.xflm.ui.main.InviteFriendActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import app.base.BaseActivity
import app.base.Presenter
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.event.BuddyAccountEvent
import app.net.NetWork
import app.home.ui.AmountFormatter
import app.home.ui.IconClickRouter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.ImageLoader2
import app.util.misc.PhotoSaver
import app.util.misc.RxHelper
import app.util.misc.ShareHelper
import app.util.misc.SpUtils
import app.util.misc.ToastUtils
import kotlinx.android.synthetic.main.xflm_activity_my_rank.*
import org.greenrobot.eventbus.EventBus

class MyRankActivity : BaseActivity<Presenter>() {
    /**
     * Read once in setupViews. When it is null, the header, bubble and share-dialog text stay
     * unset.
     */
    private var buddyDetail: BuddydetailBean? = null
    val privilegeAdapter by lazy { PrivilegeListAdapter() }
    /**
     * Filled asynchronously by StaticResourceLoader. It stays null until that callback runs, so a
     * rules tap before then does nothing.
     */
    private var hierarchyRules: StaticResources.StaticCommonBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xflm_activity_my_rank)
        MobclickAgent.onEvent(this, "HomeIconClick", "我的职级")
        initNavigationBar(true, "我的职级")
        setImmersionTransparent(false)
        setupViews()
        loadPrivilegeList()
        setupClickListeners()
    }

    /**
     * Views have real sizes and window positions by the time focus changes, so the bubble is
     * placed here rather than in onCreate. It is recomputed on every focus change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {

        buddyDetail?.let { updateBubblePosition(AmountFormatter.calculateShare(it.nextAmount, it.beforeAmount)) }

    }

    /**
     * position is treated as a fraction of the bar width. For example, a bar 600px wide at window
     * x=40 with position 0.5 gives 340. An 80px-wide bubble then gets leftMargin 300, which
     * centres it on that point.
     */
    fun updateBubblePosition(position: Float) {
        val location = IntArray(2)
        gradeProgress.getLocationInWindow(location)

        var progressWidth = gradeProgress.width * position
        var progressLeft = location[0]

        var leftMargin = progressLeft + progressWidth

        var lp = flBubble.layoutParams as RelativeLayout.LayoutParams

        // Center the bubble over the current progress point
        lp.leftMargin = (leftMargin - flBubble.width / 2).toInt()

        flBubble.layoutParams = lp
        // The bubble is only revealed after its first placement, so it never flashes at a default
        // spot.
        if (flBubble.visibility == View.INVISIBLE) flBubble.visibility = View.VISIBLE
    }

    /**
     * Requests the rank privilege list with buddyGrade fixed at 1. The loading indicator is hidden
     * on both success and error. Results replace the adapter data only when isSuccessResult is
     * true.
     */
    fun loadPrivilegeList() {
        var paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap["buddyGrade"] = 1
        showLoading()
        var invokeBean = NetWork.getApi()
            .getBuddyRankList(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(invokeBean, this, object : ResponseObserver<ResponseInfo<PrivilegeResult>>() {
            override fun onError(e: Throwable) {
                hideLoading()
                super.onError(e)
            }

            public override fun onNext(t: ResponseInfo<PrivilegeResult>) {
                hideLoading()
                if (t.isSuccessResult) {
                    privilegeAdapter.setList(t.data.rankList)
                    privilegeAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    fun setupViews() {
        // The cast is nullable, so a missing entry yields null and showGradeInfo becomes a no-op.
        buddyDetail = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean?
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                hierarchyRules = holder.getHierarchyRules()
            }
        })

        val tvRight = findViewById<TextView>(R.id.toolBarRight)
        tvRight.text = "职级说明"
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.content_text_666))
        tvRight.visibility = View.VISIBLE

        // Runs before the adapter is attached and before any network data arrives, because it
        // depends only on the cached detail.
        showGradeInfo(buddyDetail)

        rankRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rankRecycler.adapter = privilegeAdapter

        findViewById<LinearLayout>(R.id.toolBarLeft).setOnClickListener { finish() }

        // Items whose equityTypeMsg contains the fixed text open the badge dialog. Every other
        // item opens the share dialog.
        privilegeAdapter.setOnItemClickListener { _, _, position ->
            var alist = privilegeAdapter.data as List<*>
            var item = alist[position] as PrivilegeList
            if (item.equityTypeMsg.contains("生日")) {
                showBadgeDialog()
            } else {
                showShareDialog()
            }
        }

        tvRight.setOnClickListener {
            // Guards against taps before the static resources callback has delivered the rules.
            if (hierarchyRules != null) {
                ARouter.getInstance()
                    .build("/hclm/commonWeb")
                    .withString("path", hierarchyRules?.svalue)
                    .withString("title", hierarchyRules?.remark)
                    .navigation()
            }
        }

        // Hide shop item if conditions are met
        if (SpUtils.getString("PHONE") == "13800000000" || SpUtils.getInt("REAL_FLAG", 0) == 0) {
            rlShop.visibility = View.GONE
        }
    }

    fun setupClickListeners() {
        // Navigation clicks
        rankActivityView.setOnClickListener {
            // Routing happens only when the application-wide extra holds an IconInfoBean. Any
            // other value makes the tap a no-op.
            if (BaseApplication.getInstance().extra is IconInfoBean) {
                (IconClickRouter.Companion).route(BaseApplication.getInstance().extra as IconInfoBean, this)
            }
        }
        rankInvite.setOnClickListener {
            val intent = Intent(this, InviteFriendActivity::class.java)
            this.startActivity(intent)
        }
        rankOrder.setOnClickListener {
            // The account event, carrying data 2, is posted before navigating to the main route,
            // so subscribers see it around the time the main screen opens.
            EventBus.getDefault().post(BuddyAccountEvent(1).apply {
                data = 2
            })
            ARouter.getInstance().build("/hclm/main").navigation()
        }
        rankHck.setOnClickListener {
            ARouter.getInstance().build("/team/main").navigation()
        }
    }

    /**
     * Grade 0 is shown as an S1 merchant tier. Grade 7 is the top tier and shows S7 as both the
     * current and the next level. Other grades show S<n> now and S<n+1> next. The progress bar
     * stays at 0 for grade 0.
     */
    fun showGradeInfo(buddyDetailBean: BuddydetailBean?) {
        buddyDetailBean?.let { buddyDetailBean ->
            if (buddyDetailBean.buddyGrade == 0) {
                tvGrade.text = "S1 - 商户职级"
            } else {
                tvGrade.text = buddyDetailBean.buddyGradeMsg + "职级"
            }

            // The percentage is truncated by toInt(), so 87.9 is displayed as 87%.
            var content =
                "您超越了<span style='color:#FF9500;'>" + buddyDetailBean.surmountPercent.toInt() + "%</span>的创客"
            // 63 is the compact HTML mode flag set, which applies the inline orange span colour.
            tvSurmountPercent.text = HtmlCompat.fromHtml(content, 63)

            tvBubble.text = AmountFormatter.format(buddyDetailBean.beforeAmount)

            if (buddyDetailBean.buddyGrade == 0) {
                AmountFormatter.calculateShare(
                    buddyDetailBean.nextAmount,
                    buddyDetailBean.beforeAmount
                )
                gradeProgress.setProgress(0f)
            } else {
                gradeProgress.setProgress(
                    AmountFormatter.calculateShare(
                        buddyDetailBean.nextAmount,
                        buddyDetailBean.beforeAmount
                    )
                )
            }

            try {
                var start = "ic_rank_bg"
                // The drawable name is built from the grade, so grade 3 looks up ic_rank_bg3 in
                // this package.
                var img = start + buddyDetailBean.buddyGrade
                var resources: Resources = this@MyRankActivity.resources
                var resId = resources.getIdentifier(img, "drawable", this@MyRankActivity.packageName)
                ivBigGrade.setImageResource(resId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (buddyDetailBean.buddyGrade == 7) {
                tvGradeNow.text = "S7"
                tvGradeAfter.text = "S7"
                tvDetailAmount.text =
                    "本月当前交易" + AmountFormatter.format(buddyDetailBean.beforeAmount) + ",保持当前级别还差" + AmountFormatter.format(
                        buddyDetailBean.nextAmount
                    ) + "的交易"
            } else {
                if (buddyDetailBean.buddyGrade == 0) {
                    tvGradeNow.text = "S1 - 商户"
                } else {
                    tvGradeNow.text = "S" + buddyDetailBean.buddyGrade
                }
                // For grade 0 this yields S1 as the next level, matching the S1 - 商户 label for the
                // current one.
                tvGradeAfter.text = "S" + (buddyDetailBean.buddyGrade + 1)
                tvDetailAmount.text =
                    "本月当前交易" + AmountFormatter.format(buddyDetailBean.beforeAmount) + ",离升级还差" + AmountFormatter.format(
                        buddyDetailBean.nextAmount
                    ) + "的交易"
                // For grade 0 the amount sentence set just above is replaced by a fixed purchase
                // prompt. Other grades keep the same sentence.
                if (buddyDetailBean.buddyGrade == 0) {
                    tvDetailAmount.text = "订购购买机具即可升级"
                } else {
                    tvDetailAmount.text =
                        "本月当前交易" + AmountFormatter.format(buddyDetailBean.beforeAmount) + ",离升级还差" + AmountFormatter.format(
                            buddyDetailBean.nextAmount
                        ) + "的交易"
                }
            }
        }
    }

    /**
     * Builds the share card from buddyDetail: grade title, recommend code, QR image and grade
     * badge. Download saves a bitmap of llShareView. Share dismisses the dialog first, then
     * requests storage permission before rendering and sharing the same view.
     */
    private fun showShareDialog() {
        var dialog = AlertDialog.Builder(this).create()
        var view = LayoutInflater.from(this).inflate(R.layout.xflm_item_grade_dialog, null)
        var badgeView = view.findViewById<TextView>(R.id.tvDialogTitle)
        var codeView = view.findViewById<TextView>(R.id.tvDesc)
        var ivGrade = view.findViewById<ImageView>(R.id.ivGrade)
        var ivQr = view.findViewById<ImageView>(R.id.ivQr)
        var ivClose = view.findViewById<ImageView>(R.id.ivClose)
        var tvDownload = view.findViewById<HcTextView>(R.id.tvDownload)
        var tvShareFriend = view.findViewById<HcTextView>(R.id.tvShareFriend)

        val buddyDetail = this.buddyDetail
        if (buddyDetail != null) {
            if (buddyDetail.buddyGrade == 0) {
                badgeView.text = "您当前的职级为S1 - 商户"
            } else {
                badgeView.text = "您当前的职级为S" + buddyDetail.buddyGrade
            }
            // The recommend code line combines buddyName and buddyNo.
            codeView.text = "${buddyDetail.buddyName}的推荐码：${buddyDetail.buddyNo}"

            ImageLoader2.loadImage(buddyDetail.referenceQrCode, ivQr)
            try {
                var start = "ic_rank_bg"
                var img = start + buddyDetail.buddyGrade
                var resources: Resources = this@MyRankActivity.resources
                // Uses the same ic_rank_bg<grade> lookup as the header badge.
                var resId = resources.getIdentifier(img, "drawable", this@MyRankActivity.packageName)
                ivGrade.setImageResource(resId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        ivClose.setOnClickListener { dialog.dismiss() }

        tvDownload.setOnClickListener {
            var viewShot = view.findViewById<View>(R.id.llShareView)
            // llShareView is rendered at its current laid-out size, so the dialog must already be
            // shown.
            var bitmap = createViewBitmap(viewShot)
            PhotoSaver.saveBitmap(bitmap, this@MyRankActivity)
        }

        tvShareFriend.setOnClickListener {
            dialog.dismiss()
            // The permission result arrives asynchronously. A denial shows a toast and nothing is
            // shared.
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
                if (granted) {
                    val viewShot = view.findViewById<View>(R.id.llShareView)
                    val bitmap = createViewBitmap(viewShot)
                    ShareHelper(this).shareImage(bitmap, false)
                } else {
                    ToastUtils.showLongToast("没有存储权限")
                }
            }
        }

        dialog.setView(view)
        dialog.show()
        // The window size is set after show(), so the fixed 325 by 440 dimensions apply to the
        // displayed window.
        dialog.window?.setLayout(
            this.resources.getDimension(R.dimen.dp_325).toInt(),
            this.resources.getDimension(R.dimen.dp_440).toInt()
        )
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Shows a static dialog whose only button dismisses it. The width is fixed at 269dp converted
     * to pixels, and the height wraps its content.
     */
    private fun showBadgeDialog() {
        var dialog = AlertDialog.Builder(this).create()
        var view = LayoutInflater.from(this).inflate(R.layout.xflm_birthday_equity_dialog, null)
        var commonBtGreen = view.findViewById<HcTextView>(R.id.commonBtGreen)

        commonBtGreen.setOnClickListener { dialog.dismiss() }

        dialog.setView(view)
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(DensityUtils.dp2px(269f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Draws the view as it is currently laid out into a new ARGB_8888 bitmap. Bitmap.createBitmap
     * throws when the width or height is 0, so the view must already be measured.
     */
    fun createViewBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}

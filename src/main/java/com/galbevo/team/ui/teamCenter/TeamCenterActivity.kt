/*
 * Shows one team's center screen. It loads the team by the number passed in the intent, fills a
 * header view and a member list, and fades the navigation bar in as the list scrolls. The refuse
 * and agree buttons on member rows put that member, with an audit status, into a confirm dialog.
 * Confirming posts the audit; on success the team is reloaded with type 1 for an approval, so
 * bindTeamCenter can show the reach notice. Each bind sets isSponsor, which decides whether
 * applicants are listed and what the share link carries.
 */
package com.galbevo.team.ui.teamCenter

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.team.R
import com.galbevo.team.adapter.TeamCenterAdpter
import com.galbevo.team.entity.TeamCenterBean
import com.galbevo.team.entity.TeamMemberBean
import com.umeng.socialize.media.UMImage

import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.ShareHelper
import app.share.popup.TipDialog
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader

import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.core.team.api.ApiClient
import app.core.team.router.TeamRouter
import app.core.team.widget.TeamCenterHeaderView

import kotlinx.android.synthetic.main.team_activity_team_center.*
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 团队中心
 */
class TeamCenterActivity : BaseActivity<Presenter>() {

    /* 团队Adapter */
    private lateinit var teamAdapter: TeamCenterAdpter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var headerView: TeamCenterHeaderView
    private lateinit var reachPopup: TipDialog
    private lateinit var auditPopup: TipDialog
    /**
     * Stays false until the first successful bind. It is recomputed on every bind by comparing the
     * logged-in buddy with the team leader.
     */
    private var isSponsor: Boolean = false
    /**
     * Null until a load succeeds. auditMember reads it with !!, so it must be set before any audit
     * is posted.
     */
    private var teamCenterBean: TeamCenterBean? = null

    /**
     * Null until the first time a row other than the header is topmost. It then keeps the scroll
     * offset that was last measured while the header was visible.
     */
    var scrollBase: Int? = null
    /**
     * Estimated distance scrolled from the top. It only drives the alpha of the status bar and
     * navigation background.
     */
    var scrollOffset: Int = 0
    private var teamNo = ""
    private var teamName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.team_activity_team_center)
        setStatusBarDark(false)
        // Missing extras become empty strings, so the request and share link never see null.
        teamNo = intent.getStringExtra("teamNo") ?: ""
        teamName = intent.getStringExtra("teamName") ?: ""
        initNavigationBar(true, teamName)
        init()
    }

    fun init() {
        // The back icon's tag records whether the dark title style is applied. It must be a
        // Boolean before the scroll listener casts it.
        ivBack.tag = false
        linearLayoutManager = LinearLayoutManager(this)
        rvList.layoutManager = linearLayoutManager
        teamAdapter = TeamCenterAdpter()
        rvList.adapter = teamAdapter
        headerView = TeamCenterHeaderView(this)
        teamAdapter.addHeaderView(headerView)
        initAuditPopup()
        initReachPopup()
        initScrollListener()
        initAdapterListeners()
        // Type 0 means the reach notice cannot appear on the initial load.
        loadTeamCenter(0)
    }

    fun initAdapterListeners() {
        teamAdapter.addChildClickViewIds(R.id.flRefuse)
        teamAdapter.addChildClickViewIds(R.id.flAgree)
        teamAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TeamMemberBean
            when (view.id) {
                R.id.flRefuse //拒绝
                -> {
                    val tipDialogBean = TipMsgBean()
                    // Status 2 means refuse and 1 means agree. The list item itself is changed and
                    // staged in the dialog, and the dialog's confirm handler reads it back.
                    bean.auditStatus = 2
                    tipDialogBean.data = bean
                    auditPopup.tipMsgBean = tipDialogBean
                    // highlightText styles characters 2 and 3, which is the refuse or agree verb
                    // after the two-character prefix.
                    highlightText(auditPopup.contentTextView, "确认拒绝" + bean.applyBuddyName + "加入团队")
                    auditPopup.showPopupWindow()
                }
                R.id.flAgree //同意
                -> {
                    val tipDialogBean = TipMsgBean()
                    bean.auditStatus = 1
                    tipDialogBean.data = bean
                    auditPopup.tipMsgBean = tipDialogBean
                    highlightText(auditPopup.contentTextView, "确认同意" + bean.applyBuddyName + "加入团队")
                    auditPopup.showPopupWindow()
                }
                else -> {
                }
            }
        }
    }

    fun checkSponsor(buddyNo: String) {
        val buddyDetail = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean
        isSponsor = buddyDetail.buddyNo.equals(buddyNo)
    }

    fun initScrollListener() {
        // The bar reaches full opacity after scrolling 20% of the screen height. For example, at
        // 2000px the limit is 400px, and an offset of 200 gives alpha 0.5.
        val mScreenHeight = resources.displayMetrics.heightPixels
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // Once the header leaves the top, the last offset measured with the header in view
                // becomes the base. Later offsets measured away from the header are added to it.
                if (firstVisibleItemPosition != 0 && scrollBase == null) {
                    scrollBase = scrollOffset
                }
                if (firstVisibleItemPosition == 0) {
                    scrollOffset = rvList.computeVerticalScrollOffset()
                } else if (scrollBase != null) {
                    scrollOffset = rvList.computeVerticalScrollOffset() + scrollBase!!
                }
                //根据滚动距离渐变状态栏和导航栏背景
                var alpha = scrollOffset / (mScreenHeight * 0.2f)
                // Clamped so the alpha never goes above 1.
                if (alpha > 1)
                    alpha = 1f
                vStatus.alpha = alpha
                flNavBg.alpha = alpha
                // The tag guard makes the colour and icon swap run once per crossing of 0.3, not
                // on every scroll event. In the 200px example above, alpha 0.5 switches to dark
                // text and a dark status-bar font.
                if (alpha > 0.3f) {
                    val tag = ivBack.tag as Boolean
                    if (!tag) {
                        tv_title.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color))
                        tv_right.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color))
                        ivBack.setImageResource(R.drawable.common_ic_left_arrow)
                        setStatusBarDark(true)
                        ivBack.tag = true
                    }
                } else {
                    val tag = ivBack.tag as Boolean
                    if (tag) {
                        tv_title.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tv_right.setTextColor(ContextCompat.getColor(context, R.color.white))
                        ivBack.setImageResource(R.drawable.common_ic_left_arrow_white)
                        setStatusBarDark(false)
                        ivBack.tag = false
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        })
    }

    fun initAuditPopup() {
        auditPopup = TipDialog(this)
        auditPopup.setContentGravity(Gravity.CENTER)
        // Confirm dismisses the dialog first, then audits the bean staged by the row click. Cancel
        // only dismisses, so nothing is sent.
        auditPopup.setOnButtonClickListener(View.OnClickListener { view ->
            when (view.id) {
                R.id.ll_sure //确定
                -> {
                    auditPopup.dismiss()
                    auditMember(auditPopup.tipMsgBean.data as TeamMemberBean)
                }
                R.id.ll_cancel //取消弹窗
                -> auditPopup.dismiss()
                else -> {
                }
            }
        })
    }

    fun initReachPopup() {
        reachPopup = TipDialog(this)
        val tipDialogBean = TipMsgBean()
        tipDialogBean.tipTitle = "组队达标通知"
        tipDialogBean.tipContent = "恭喜您，团队成员已达到设置的最低人数，期间还会有队员加入，请及时审核！"
        // With no cancel button, the sure button is the only one this listener handles.
        tipDialogBean.needCancel = false
        tipDialogBean.tipSure = "知道了"
        reachPopup.tipMsgBean = tipDialogBean
        reachPopup.setOnButtonClickListener(View.OnClickListener { view ->
            when (view.id) {
                R.id.ll_sure //确定
                -> reachPopup.dismiss()
                else -> {
                }
            }
        })
    }

    /**
     * 加载团队信息
     */
    fun loadTeamCenter(type: Int) {
        // The request body carries only the team number.
        val map = HashMap<String, Any>()
        map["teamNo"] = teamNo
        showLoading()
        ApiClient.getService().getTeamCenterInfo(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<TeamCenterBean>>() {
                    override fun onNext(t: ResponseInfo<TeamCenterBean>) {
                        hideLoading()
                        // An unsuccessful result is dropped after hiding the loading indicator, so
                        // the screen keeps its previous data.
                        if (t.isSuccessResult) {
                            bindTeamCenter(t.data, type)
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                    }
                })
    }

    /**
     * 设置团队中心信息
     */
    fun bindTeamCenter(data: TeamCenterBean, type: Int) {
        // Kept so auditMember can send the leader's buddy number.
        teamCenterBean = data
        //团队状态为1时显示分享
        if (data.teamStatus == 1) {
            // The share button is only ever made visible here and never hidden again.
            flShare.visibility = View.VISIBLE
        }
        //检查是否团长
        checkSponsor(data.teamBuddyNo)
        headerView.bindData(data, isSponsor)
        val dataList = arrayListOf<TeamMemberBean>()
        //设置待审核队员
        if (isSponsor) {
            val memberBean = TeamMemberBean()
            memberBean.applyMemberNum = data.teamApplyList.size
            // An empty group adds neither its count row nor its members.
            if (memberBean.applyMemberNum > 0) {
                dataList.add(memberBean)
                dataList.addAll(data.teamApplyList)
            }
        }
        val officialMemberBean = TeamMemberBean()
        officialMemberBean.officialMemberNum = data.teamOfficialList.size
        //设置正式队员
        if (officialMemberBean.officialMemberNum > 0) {
            dataList.add(officialMemberBean)
            dataList.addAll(data.teamOfficialList)
        }
        teamAdapter.setLeaderNo(data.teamBuddyNo)
        teamAdapter.setDisplayMode(data.teamStatus)
        // setNewData replaces the whole list, so a reload after an audit drops an audited
        // applicant if the server no longer returns them.
        teamAdapter.setNewData(dataList)
        // The reach notice shows only after an approval (type 1), and only when the official count
        // equals the minimum exactly. With a minimum of 5, approving the fifth member shows it;
        // approving a sixth does not.
        if (type == 1 && officialMemberBean.officialMemberNum == data.teamMinBuddyNum) {
            reachPopup.showPopupWindow()
        }
    }


    fun highlightText(contentView: TextView, txt: String) {
        val span = SpannableStringBuilder(txt)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.custom_txt_color))
        //加粗并高亮第3、4个字（拒绝/同意）
        val bold = StyleSpan(Typeface.BOLD)
        // The end index is exclusive, so 2..4 covers exactly two characters. The inclusive flags
        // would extend the style to text inserted at either edge.
        span.setSpan(bold, 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        span.setSpan(colorSpan, 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        contentView.text = span
    }


    /**
     * 审核团队成员
     */
    fun auditMember(info: TeamMemberBean) {
        val map = HashMap<String, Any>()
        map["teamNo"] = teamNo
        map["applyBuddyNo"] = info.applyBuddyNo
        map["auditStatus"] = info.auditStatus
        // The leader number comes from the last successful bind.
        map["teamBuddyNo"] = teamCenterBean!!.teamBuddyNo
        showLoading()
        ApiClient.getService().auditTeamMember(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<*>>() {
                    override fun onNext(t: ResponseInfo<*>) {
                        hideLoading()
                        if (t.isSuccessResult) {
                            // Reloading with type 1 only after an approval lets bindTeamCenter
                            // compare the new official count with the minimum. A refusal reloads
                            // with type 0.
                            loadTeamCenter(if (info.auditStatus == 1) 1 else 0)
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                    }
                })
    }


    fun onClick(v: View) {
        when (v.id) {
            R.id.ll_right -> {
                // The right-hand navigation button opens the explanation page through the team
                // router.
                TeamRouter.openExplain()
            }
            R.id.hcShare -> {//分享
                // The link base comes from a loaded static resource, so the share popup is built
                // inside the callback.
                StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
                    override fun onResourcesLoaded(holder: StaticResourceHolder) {
                        // The base link is the kTeamApply resource's svalue, or empty if it is
                        // absent. Team number, buddy number, sponsor flag (1 or 0) and name are
                        // appended as query parameters.
                        val shareLink = holder.kTeamApply?.svalue ?: ""
                        val buddy = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean
                        val sharePopup = ShareHelper(this@TeamCenterActivity)
                        sharePopup.getPopup().setBackPressEnable(false)
                        // Uri.encode keeps a name with spaces or non-ASCII characters valid inside
                        // the query string.
                        sharePopup.shareLink("星辰汇特训营组队邀请", "团队作战，更胜一筹！跟我一起参加星辰汇特训营挑战吧！",
                                shareLink + "?teamNo=" + teamNo + "&buddyNo=" + buddy.buddyNo +
                                        "&isSponsor=" + (if (isSponsor) 1 else 0) + "&buddyName=" + Uri.encode(buddy.buddyName),
                                UMImage(this@TeamCenterActivity, R.drawable.common_ic_logo_circle))
                    }
                })
            }
            else -> {
            }
        }
    }

    fun setStatusBarDark(isDark: Boolean) {
        // vStatus acts as the status-bar background that the scroll listener fades. isDark chooses
        // dark status-bar icons, and 0.2f is the darkening the library applies when dark icons are
        // not supported.
        ImmersionBar.with(this)
                .statusBarView(vStatus)
                .transparentStatusBar()
                .statusBarDarkFont(isDark, 0.2f)
                .init()
    }
}

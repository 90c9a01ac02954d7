/*
 * Shows the details of one team passed in through the "teamInfo" intent extra and sends a request
 * to join it. onCreate sets the layout and calls init, which fills the text views from the
 * TeamInfoBean and builds the success popup ahead of time, so both teamInfo and successMsgPopup
 * exist before any click arrives. The apply button leads to submitApply, which posts the request
 * and, on success, broadcasts RefreshEvent(0) and shows the popup. Closing that popup in any way
 * finishes the activity.
 */
package com.galbevo.team.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.team.R
import com.galbevo.team.entity.TeamInfoBean

import app.base.BaseActivity
import app.base.Presenter
import app.share.popup.TipDialog
import app.util.misc.SpUtils
import app.util.misc.DateUtils
import app.util.misc.CommonUtils

import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.event.RefreshEvent
import app.core.team.api.ApiClient
import app.core.team.router.TeamRouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.team_activity_team_apply.*

import razerdp.basepopup.BasePopupWindow

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * 加入团队详情页
 */
class TeamApplyActivity : BaseActivity<Presenter>() {

    /**
     * Set once in init from the intent extra and later read by submitApply for the team numbers.
     */
    lateinit var teamInfo: TeamInfoBean
    /**
     * Built in showSuccessPopup during init and only shown after a successful submit.
     */
    private lateinit var successMsgPopup: TipDialog

    /**
     * Nothing is sent while the agreement box is unchecked; the user gets a long toast instead.
     */
    private fun submitApply() {
        if (!cvAgree.isChecked) {
            showLongToast("未同意活动说明")
            return
        }

        // The buddy number and name come from the app-wide object stored under this key, while the
        // mobile field comes from the saved login name.
        val buddyDetailBean = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean
        val map = HashMap<String, Any>()
        map["teamNo"] = teamInfo.teamNo
        map["teamBuddyNo"] = teamInfo.teamBuddyNo
        map["buddyNo"] = buddyDetailBean.buddyNo
        map["buddyName"] = buddyDetailBean.buddyName
        map["buddyMobile"] = SpUtils.getString("LOGIN_NAME")
        // Every path out of the request calls hideLoading, in onNext on both success and failure
        // and in onError.
        showLoading()
        ApiClient.getService().applyJoinTeam(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<*>>() {
                override fun onNext(t: ResponseInfo<*>) {
                    hideLoading()
                    if (t.isSuccessResult) {
                        // Type 0 is the event TeamMainActivity handles by going back to page 1 and
                        // reloading its list, so the team list refreshes before this screen
                        // closes.
                        EventBus.getDefault().post(RefreshEvent(0))
                        successMsgPopup.showPopupWindow()
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                }
            })
    }

    fun init() {
        // The extra must hold a TeamInfoBean.
        teamInfo = intent.getSerializableExtra("teamInfo") as TeamInfoBean
        tvTeamName.run {
            text = teamInfo.teamName + "·" + CommonUtils.removeCityChar(teamInfo.city) + "站"
        }
        tvTeamSlogan.run {
            text = teamInfo.watchword
        }
        tvBuddyName.run {
            text = teamInfo.teamBuddyName + " " + teamInfo.teamBuddyNo
        }
        tvRangePeopleNum.run {
            text = teamInfo.teamMinBuddyNum.toString() + "~" + teamInfo.teamMaxBuddyNum + "人"
        }
        // When province and city are equal, only the city is shown so the name does not repeat;
        // otherwise the two are joined with no separator.
        if (teamInfo.province.equals(teamInfo.city)) {
            tvAddress.run {
                text = teamInfo.city.toString()
            }
        } else {
            tvAddress.run {
                text = teamInfo.province.toString() + teamInfo.city
            }
        }
        tvRangeTeamTime.run {
            // Both dates are converted to yyyy.MM.dd and joined with "~".
            text = DateUtils.convertDateFormat(teamInfo.startDate, "", "yyyy.MM.dd") + "~" + DateUtils.convertDateFormat(teamInfo.endDate, "", "yyyy.MM.dd")
        }
        // Only builds the popup; submitApply shows it after a successful response.
        showSuccessPopup()
    }

    /**
     * Ids other than these two are ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.flApply -> submitApply()
            R.id.tvExplain -> TeamRouter.openExplain()
        }
    }

    private fun showSuccessPopup() {
        successMsgPopup = TipDialog(this).apply {
            setPopupGravity(Gravity.CENTER)
            val tipMsgBean = TipMsgBean()
            tipMsgBean.tipTitle = ""
            tipMsgBean.tipContent = "审核会在3个工作日内给答复，请注意查收享付联盟消息通知！"
            tipMsgBean.setNeedCancel(false)
            tipMsgBean.tipSure = ""
            setTipMsgBean(tipMsgBean)
            // The confirm button closes the screen.
            setOnButtonClickListener {
                if (it?.id == R.id.ll_sure) {
                    finish()
                }
            }
            // Any dismissal also finishes the activity, so the screen closes after a successful
            // application whichever way the popup is closed.
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    finish()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because init reads the synthetic view references.
        setContentView(R.layout.team_activity_team_apply)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        init()
    }
}

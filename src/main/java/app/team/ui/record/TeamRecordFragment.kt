/*
 * Shows a paged list of team buddy records filtered by an activity type taken from the fragment
 * arguments; that type chooses the adapter and is sent with every list request. Child views in a
 * row trigger three actions: reminding for audit, which updates that row in place; cancelling an
 * application after a confirm dialog, which reloads the list and posts a RefreshEvent; and showing
 * the audit remark in a bubble. Each request runs on the io scheduler, delivers on the main thread
 * and is bound to the fragment lifecycle. initView must create both lateinit popups before any row
 * click can reach them.
 */
package app.team.ui.record

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.team.R
import com.galbevo.team.adapter.TeamRecordAdapter
import com.galbevo.team.entity.TeamInfoBean
import com.galbevo.team.ui.teamCenter.TeamCenterActivity
import app.base.Presenter
import app.share.popup.BubblePopup
import app.share.popup.TipDialog
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.base.list.BaseListFragment
import app.event.RefreshEvent
import app.core.team.api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.intentFor
import java.util.HashMap

class TeamRecordFragment : BaseListFragment<Presenter, TeamInfoBean>() {

    /**
     * newInstance stores the type under "BUDDY_ACT_TYPE", and onCreate reads it back under the
     * same key.
     */
    companion object factory {


        fun newInstance(actType: Int): TeamRecordFragment {
            val args = Bundle()
            val fragment = TeamRecordFragment()
            args.putInt("BUDDY_ACT_TYPE", actType)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Set in initCancelPopup during initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMsgCancelApplyPopup: TipDialog

    private lateinit var mPopupBubble: BubblePopup

    /**
     * Stays 1 only when there are no arguments; arguments without the key make getInt return 0.
     */
    private var actType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            actType = it.getInt("BUDDY_ACT_TYPE")

        }
    }

    override fun initView() {
        setAdapter(TeamRecordAdapter(actType))
        // Registering these ids is what routes clicks on them to the child click listener below.
        getAdapter().addChildClickViewIds(R.id.flRemindAudit, R.id.flCancelApply, R.id.flTip)
        initCancelPopup()
        initBubblePopup()
        getAdapter().setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.data[position] as TeamInfoBean
                when (view.id) {
                    R.id.rlItem -> {
                        startActivity(activity?.let {
                            it.intentFor<TeamCenterActivity>("teamNo" to bean.teamNo, "teamName" to bean.teamName)
                        })
                    }
                    R.id.flRemindAudit ->{
                        remindAudit(bean,position)
                    }
                    R.id.flCancelApply -> {
                        // The dialog is shared by all rows, so the tapped bean is stored on its
                        // TipMsgBean and each tap replaces the previous one; the confirm handler
                        // reads it back from there.
                        val info = mMsgCancelApplyPopup.tipMsgBean
                        info.setData(bean)
                        mMsgCancelApplyPopup.showPopupWindow()
                    }
                    R.id.flTip -> {
                        val content = bean.getBuddyAuditRemark()
                        mPopupBubble.setContent(content,"")
                        // The bubble is anchored to the first child of the tapped container, not
                        // the container itself.
                        val flTip = (view as ViewGroup).getChildAt(0)
                        mPopupBubble.showPopupWindow(flTip)
                    }
                    else ->{
                    }
                }
            }
        })

        getRefreshLayout().autoRefresh()
    }



    fun remindAudit(teamInfoBean:TeamInfoBean,position: Int){
        val map = HashMap<String, Any>()
        map["teamNo"] = teamInfoBean.getTeamNo()
        // The notice type is the inverse of actType: actType 1 sends 2, and any other value sends
        // 1.
        map["noticeType"] = if (actType == 1) 2 else 1
        map["teamBuddyNo"] = teamInfoBean.getTeamBuddyNo()
        // The loading view is hidden in both onNext and onError, so it clears whether the call
        // succeeds or fails.
        showLoading()
        ApiClient.getService().remindBuddyAudit(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife())
            .map(ResponseMapper()).subscribe(object : ResponseObserver<ResponseInfo<*>>() {
                override fun onNext(info: ResponseInfo<*>) {
                    hideLoading()
                    if (info.isSuccessResult()) {
                        showLongToast("")
                        // The bean is marked as notified and only its row is redrawn, so the list
                        // is not reloaded.
                        teamInfoBean.setNoticeFlag(1)
                        getAdapter().data[position] = teamInfoBean
                        getAdapter().notifyItemChanged(position)
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                }

            })
    }


    fun initCancelPopup() {
        mMsgCancelApplyPopup =TipDialog(context)
        mMsgCancelApplyPopup.setPopupGravity(Gravity.CENTER)
        val msg = TipMsgBean()
        msg.setTipContent("确定要取消报名吗?")
        msg.setTipSure("")
        msg.setTipCancel("")
        mMsgCancelApplyPopup.setTipMsgBean(msg)
        mMsgCancelApplyPopup.setOnButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_sure -> {
                        val msg = mMsgCancelApplyPopup.tipMsgBean
                        // This is the bean stored by the most recent flCancelApply tap.
                        cancelApply(msg.data as TeamInfoBean)
                        mMsgCancelApplyPopup.dismiss()
                    }
                    R.id.ll_cancel -> mMsgCancelApplyPopup.dismiss()
                    else -> {
                    }
                }
            }
        })
    }

    fun initBubblePopup(){
        // context!! throws if the fragment is not attached when this runs.
        mPopupBubble = BubblePopup(context!!)
    }

    fun cancelApply(teamInfoBean:TeamInfoBean){

        val map = HashMap<String, Any>()
        map["teamNo"] = teamInfoBean.getTeamNo()
        map["teamBuddyNo"] = teamInfoBean.getTeamBuddyNo()
        showLoading()
        ApiClient.getService().cancelBuddyApply(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife())
            .map(ResponseMapper()).subscribe(object : ResponseObserver<ResponseInfo<*>>() {
                override fun onNext(info: ResponseInfo<*>) {
                    hideLoading()
                    if (info.isSuccessResult()) {
                        // A cancellation changes which records belong in the list, so the whole
                        // list is refreshed and RefreshEvent(0) is posted for other subscribers.
                        getRefreshLayout().autoRefresh()
                        EventBus.getDefault().post(RefreshEvent(0))
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                }

            })
    }

    override fun loadData(page: Int) {
        val map = HashMap<String, Any>()
        // The request index comes from getPageIndex() while the page argument only goes to
        // ListObserver; the page size is fixed at 10.
        map["pageIndex"] = getPageIndex()
        map["pageSize"] = 10
        map["buddyActType"] = actType
        ApiClient.getService().getBuddyRecordList(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife()).map(ResponseMapper()).subscribe(ListObserver(page))
    }
}

/*
 * Drives a six-digit pay password keypad through a small state machine that covers first-time
 * setup, change and reset. Key presses from KeyboardPopup reach onKeyClick, which edits
 * inputPwdStr. Its PwdObserver delegate redraws the dots and, at six digits, hands the entry to
 * handleInput. handleInput stores the entry in pwd, confirmPwd or repeatPwd according to
 * mPwdStatus, then either advances the step through updateTip or sends a request. The request
 * callbacks move the step back or forward, or only clear the entry. mPwdStatus is lateinit and
 * read on every completed entry, so init must assign it before digits arrive.
 */
package com.galbevo.xflm.ui.my

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.event.BuddyAccountEvent
import app.net.NetWork
import app.pay.dialog.KeyClickListener
import app.pay.dialog.KeyboardPopup
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.activity_pay_pwd.*
import org.greenrobot.eventbus.EventBus

/**
 * Single screen for setting, changing or resetting the six-digit pay password. It steps through
 * Step states, and each state consumes one full six-digit entry.
 */
class PayPwdActivity : BaseActivity<Presenter>(), KeyClickListener {

    /**
     * The set flow uses two steps, modify uses three (old, new, repeat) and forget uses two; the
     * intent's type picks which first step init assigns.
     */
    enum class Step {
        SET_STEP_ONE,
        SET_STEP_TWO,
        MODIFY_STEP_ONE,
        MODIFY_STEP_TWO,
        MODIFY_STEP_THREE,
        FORGET_STEP_ONE,
        FORGET_STEP_TWO
    }

    /**
     * Read from the intent extra type in init and used only there to choose the flow.
     */
    private var pwdType = 0

    /**
     * Current step: handleInput uses it to decide where a finished entry is stored, and updateTip
     * uses it to decide which stored entries to clear.
     */
    private lateinit var mPwdStatus: Step

    private lateinit var mPopupKeyBoard: KeyboardPopup

    /**
     * First entry of each flow: the new password for set and forget, the old password for modify.
     */
    private var pwd = ""

    /**
     * Second entry: the confirmation for set and forget, the new password for modify.
     */
    private var confirmPwd = ""

    /**
     * Used only by the modify flow, as the repeat of the new password.
     */
    private var repeatPwd = ""

    // A key code of -1 deletes the last digit
    override fun onKeyClick(keyCode: Int) {
        // Any other code is appended as its decimal text, so a 4 turns "12" into "124"; each
        // assignment runs PwdObserver.
        if (keyCode != -1) {
            inputPwdStr += keyCode
        } else if (inputPwdStr.isNotEmpty()) {
            // A delete on an empty entry does nothing.
            inputPwdStr = inputPwdStr.dropLast(1)
        }
    }

    /**
     * Typed digits. Every write, including a reset to an empty string, goes through
     * PwdObserver.afterChange, so resets also hide the dots.
     */
    private var inputPwdStr: String by PwdObserver("", this)

    /**
     * Expects llPwd to have six ViewGroup children whose first child is the dot; for size 3, dots
     * 0 to 2 are shown and 3 to 5 hidden.
     */
    private fun updateDots(size: Int) {
        for (i in 0..5) {
            if (size > i) {
                (llPwd.getChildAt(i) as ViewGroup).getChildAt(0).visibility = View.VISIBLE
            } else {
                (llPwd.getChildAt(i) as ViewGroup).getChildAt(0).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Clears the current entry first. It then shows the prompt for the new step and clears only
     * the stored entries from this step onward, so earlier values survive; returning to
     * MODIFY_STEP_TWO, for example, keeps pwd. FORGET_STEP_ONE falls into else, so the prompt set
     * in init stays.
     */
    private fun updateTip() {
        inputPwdStr = ""
        when (mPwdStatus) {
            Step.SET_STEP_ONE -> {
                tvTip.text = "为了您的支付安全，请优先设置 6位数字支付密码"
                pwd = ""
                confirmPwd = ""
            }
            Step.SET_STEP_TWO -> {
                tvTip.text = "请再次输入6位数字支付密码"
                confirmPwd = ""
            }
            Step.MODIFY_STEP_ONE -> {
                tvTip.text = "请输入原支付密码，验证身份"
                pwd = ""
                confirmPwd = ""
                repeatPwd = ""
            }
            Step.MODIFY_STEP_TWO -> {
                tvTip.text = "请重新设置6位数字支付密码"
                confirmPwd = ""
                repeatPwd = ""
            }
            Step.MODIFY_STEP_THREE -> {
                tvTip.text = "请再次输入6位数字支付密码"
                repeatPwd = ""
            }
            Step.FORGET_STEP_TWO -> {
                tvTip.text = "请再次输入6位数字支付密码"
                confirmPwd = ""
            }
            else -> {
            }
        }
    }

    // Refreshes the dots on every change and submits once six digits are entered
    private class PwdObserver(initialValue: String, private val activity: PayPwdActivity) : ObservableProperty<String>(initialValue) {
        /**
         * ObservableProperty calls this after every write, even when the value is unchanged.
         */
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            Logger.d("=== 密码变化 oldLength:${oldValue.length} newLength:${newValue.length}")
            newValue.length.run {
                // A seventh digit, such as one typed while a request is still pending, discards
                // the whole entry. The nested write re-enters afterChange with length 0 and hides
                // all dots.
                if (this > 6) {
                    activity.inputPwdStr = ""
                } else {
                    activity.updateDots(this)
                    // handleInput runs inside this callback, so any reset it triggers through
                    // updateTip re-enters the observer before this call returns.
                    if (this == 6) {
                        activity.handleInput(newValue)
                    }
                }
            }
        }
    }

    /**
     * Checks the old password held in pwd; only a success moves the modify flow on to entering the
     * new password.
     */
    private fun verifyPayPwd() {
        val params: MutableMap<String, Any?> = HashMap()
        params["payPwd"] = pwd
        showLoading()
        NetWork.getApi().checkPayPwd(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<Any>>() {
                    override fun onNext(t: ResponseInfo<Any>) {
                        hideLoading()
                        if (t.isSuccessResult()) {
                            showLongToast("验证成功")
                            mPwdStatus = Step.MODIFY_STEP_TWO
                            updateTip()
                        } else {
                            // Stays on MODIFY_STEP_ONE, so the next six digits are checked again.
                            inputPwdStr = ""
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showLongToast("网络异常，请稍后重试")
                        inputPwdStr = ""
                    }
                })
    }

    /**
     * Besides the two new entries, sends the loginName, username and idNo intent extras, each as
     * an empty string when absent.
     */
    private fun resetPayPwd() {
        showLoading()
        val params: MutableMap<String, Any?> = HashMap()
        params["loginName"] = intent.getStringExtra("loginName") ?: ""
        params["username"] = intent.getStringExtra("username") ?: ""
        params["idcard"] = intent.getStringExtra("idNo") ?: ""
        params["payPwd"] = pwd
        params["payPwd2"] = confirmPwd
        NetWork.getApi().resetPayPwd(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<Any>>() {
                    override fun onNext(t: ResponseInfo<Any>) {
                        hideLoading()
                        if (t.isSuccessResult()) {
                            showLongToast("重置支付密码成功")
                            // Posts BuddyAccountEvent(0) on the default bus before closing, the
                            // same as a successful set.
                            EventBus.getDefault().post(BuddyAccountEvent(0))
                            finish()
                        } else {
                            // Keeps pwd and confirmPwd and stays on FORGET_STEP_TWO, so the next
                            // six digits replace confirmPwd and resend the request.
                            inputPwdStr = ""
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showLongToast("网络异常，请稍后重试")
                        inputPwdStr = ""
                    }
                })
    }

    /**
     * Called only from PwdObserver with exactly six digits. Intermediate steps store the entry and
     * advance, while final steps store it and send a request, leaving the entry on screen until
     * the response arrives.
     */
    private fun handleInput(pwdStr: String) {
        when (mPwdStatus) {
            Step.SET_STEP_ONE -> {
                pwd = pwdStr
                mPwdStatus = Step.SET_STEP_TWO
                updateTip()
            }
            Step.SET_STEP_TWO -> {
                confirmPwd = pwdStr
                setPayPwd()
            }
            Step.MODIFY_STEP_ONE -> {
                pwd = pwdStr
                verifyPayPwd()
            }
            Step.MODIFY_STEP_TWO -> {
                confirmPwd = pwdStr
                mPwdStatus = Step.MODIFY_STEP_THREE
                updateTip()
            }
            Step.MODIFY_STEP_THREE -> {
                repeatPwd = pwdStr
                modifyPayPwd()
            }
            Step.FORGET_STEP_ONE -> {
                pwd = pwdStr
                mPwdStatus = Step.FORGET_STEP_TWO
                updateTip()
            }
            Step.FORGET_STEP_TWO -> {
                confirmPwd = pwdStr
                resetPayPwd()
            }
            else -> {
            }
        }
    }

    /**
     * Only types 0, 1 and 2 assign mPwdStatus. The keyboard is opened and wired after that
     * assignment, so key presses arrive only once a step is set.
     */
    private fun init() {
        pwdType = intent.getIntExtra("type", 0)
        when (pwdType) {
            0 -> {
                initNavigationBar(true, "设置支付密码")
                tvTip.text = "为了您的支付安全，请优先设置 6位数字支付密码"
                mPwdStatus = Step.SET_STEP_ONE
            }
            1 -> {
                initNavigationBar(true, "修改支付密码")
                tvTip.text = "请输入原支付密码，验证身份"
                mPwdStatus = Step.MODIFY_STEP_ONE
            }
            2 -> {
                initNavigationBar(true, "忘记支付密码")
                tvTip.text = "请重新设置6位支付密码"
                mPwdStatus = Step.FORGET_STEP_ONE
            }
        }
        mPopupKeyBoard = KeyboardPopup(this)
        mPopupKeyBoard.showPopupWindow()
        mPopupKeyBoard.keyBoardListener = this
    }

    /**
     * Sends the old password, the new one and its repeat together.
     */
    private fun modifyPayPwd() {
        val params: MutableMap<String, Any?> = HashMap()
        params["oldPayPwd"] = pwd
        params["newPayPwd"] = confirmPwd
        params["newPayPwd2"] = repeatPwd
        showLoading()
        NetWork.getApi().updatePayPwd(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<Any>>() {
                    override fun onNext(t: ResponseInfo<Any>) {
                        hideLoading()
                        when {
                            t.isSuccessResult() -> {
                                showLongToast("修改支付密码成功")
                                finish()
                            }
                            // This response code sends the flow back to entering the new password,
                            // keeping the verified old one in pwd.
                            t.code == 500028 -> {
                                mPwdStatus = Step.MODIFY_STEP_TWO
                                updateTip()
                            }
                            else -> {
                                // Any other failure stays on MODIFY_STEP_THREE, so the next entry
                                // replaces repeatPwd and resubmits.
                                inputPwdStr = ""
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showLongToast("网络异常，请稍后重试")
                        inputPwdStr = ""
                    }
                })
    }

    private fun setPayPwd() {
        showLoading()
        val params: MutableMap<String, Any?> = HashMap()
        params["payPwd"] = pwd
        params["payPwd2"] = confirmPwd
        NetWork.getApi().setPayPwd(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<Any>>() {
                    override fun onNext(t: ResponseInfo<Any>) {
                        hideLoading()
                        if (t.isSuccessResult()) {
                            showLongToast("设置支付密码成功")
                            EventBus.getDefault().post(BuddyAccountEvent(0))
                            finish()
                        } else {
                            // A rejected setup restarts from the first entry, clearing both pwd
                            // and confirmPwd.
                            mPwdStatus = Step.SET_STEP_ONE
                            updateTip()
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showLongToast("网络异常，请稍后重试")
                        // A network error keeps pwd and stays on SET_STEP_TWO, so re-entering the
                        // confirmation resubmits.
                        inputPwdStr = ""
                    }
                })
    }

    /**
     * Only tvGo does anything: it reopens the keypad if it was dismissed.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvGo -> {
                if (!mPopupKeyBoard.isShowing()) {
                    mPopupKeyBoard.showPopupWindow()
                }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, which writes tvTip and later reads llPwd through the
        // synthetic view references.
        setContentView(R.layout.activity_pay_pwd)
        setImmersionBarColor(R.color.white, true)
        init()
    }
}

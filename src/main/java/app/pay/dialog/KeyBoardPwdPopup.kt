/*
 * Collects a six-digit payment password from an on-screen keypad in a popup anchored to the bottom
 * of the screen. Each key press rewrites mInputPwdStr, and its observer redraws the six dot slots.
 * When the sixth digit arrives, the password and payChannel go to the ConfirmListener, the input
 * is cleared and the popup closes.
 */
package app.pay.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.galbevo.commonbusiness.R
import com.galbevo.commonbusiness.widget.KeyBoardPwdView
import com.orhanobut.logger.Logger
import razerdp.basepopup.BasePopupWindow
import kotlin.properties.Delegates

/**
 * 密码输入框
 */
class KeyBoardPwdPopup(context: Context) : BasePopupWindow(context), KeyClickListener {

    /**
     * Every assignment, including the reset after confirmation, runs updatePwdDots with the new
     * length, so the dots always match this string.
     */
    private var mInputPwdStr: String by Delegates.observable("", { _, oldValue, newValue ->
        Logger.d("=== 密码变化 oldLength:${oldValue.length} newLength:${newValue.length}")
        updatePwdDots(newValue.length)
    })

    private var payChannel: String = ""
    private val keyBoard: KeyBoardPwdView
    private val mLlPwd: LinearLayout
    private val closeButton: ImageView
    private var callback: ConfirmListener? = null

    // -1 为删除键
    override fun onKeyClick(i: Int) {
        // A digit is appended, so "12" becomes "123" after 3. A delete on an empty string does
        // nothing, so the length never goes below zero.
        if (i != -1) {
            mInputPwdStr = "$mInputPwdStr$i"
        } else if (mInputPwdStr.isNotEmpty()) {
            mInputPwdStr = mInputPwdStr.dropLast(1)
        }
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        setAllowDismissWhenTouchOutside(true)

        keyBoard = findViewById(R.id.keyBoard)

        mLlPwd = findViewById(R.id.llPwd)

        closeButton = findViewById(R.id.ivClose)

        // This runs last because it uses keyBoard and closeButton, which must be assigned first.
        bindListeners()
    }

    fun bindListeners() {
        keyBoard.setKeyBoardClickListener(this)
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Child i of mLlPwd must be a ViewGroup whose first child is the dot. With length 3, slots 0
     * to 2 show their dots, and slots 3 to 5 hide them but keep their space.
     */
    fun updatePwdDots(length: Int) {
        for (i in 0..5) {
            if (length > i) {
                (mLlPwd.getChildAt(i) as ViewGroup).getChildAt(0).visibility = View.VISIBLE
            } else {
                (mLlPwd.getChildAt(i) as ViewGroup).getChildAt(0).visibility = View.INVISIBLE
            }
        }
        if (length == 6) {
            callback?.onConfirm(mInputPwdStr, payChannel)
            // Clearing the input re-enters this method with length 0 and hides all dots before
            // dismiss, so a reopened popup starts empty.
            mInputPwdStr = ""
            dismiss()
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.business_popup_input_pwd)
    }

    fun setCallback(callback: ConfirmListener?) {
        this.callback = callback
    }

    fun setPayChannel(payChannel: String) {
        this.payChannel = payChannel
    }
}

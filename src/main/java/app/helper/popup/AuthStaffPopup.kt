/*
 * A bottom-anchored popup for entering a six-character staff number and passing it back through
 * callback. Typing updates six single-character boxes that mirror the hidden input. The confirm
 * button checks the length, then either invokes callback and dismisses or shows a toast. The input
 * is cleared every time the popup is shown.
 */
package app.helper.popup

import android.content.Context
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.support.BasePopup
import app.config.widget.TextWatcherAdapter
import app.util.misc.ToastUtils
import com.galbevo.helper.R

class AuthStaffPopup(context: Context) : BasePopup(context) {

    private val num1: TextView
    private val num2: TextView
    private val num3: TextView
    private val num4: TextView
    private val num5: TextView
    private val num6: TextView
    private val empNoInput: EditText
    private val codeViews: MutableList<TextView> = ArrayList()
    private val authStaffView: TextView

    /**
     * Receives the trimmed six-character number. If this is null, confirming only dismisses the
     * popup.
     */
    var callback: ((String) -> Unit)? = null

    init {
        setPopupGravity(Gravity.BOTTOM)
        isFocusable = true
        empNoInput = findViewById(R.id.etEmpNo)
        num1 = findViewById(R.id.tvNum1)
        num2 = findViewById(R.id.tvNum2)
        num3 = findViewById(R.id.tvNum3)
        num4 = findViewById(R.id.tvNum4)
        num5 = findViewById(R.id.tvNum5)
        num6 = findViewById(R.id.tvNum6)
        authStaffView = findViewById(R.id.tvAuthStaff)

        // The order of codeViews fixes which box shows which character position, so box i shows
        // character i.
        codeViews.add(num1)
        codeViews.add(num2)
        codeViews.add(num3)
        codeViews.add(num4)
        codeViews.add(num5)
        codeViews.add(num6)

        bindListeners()
    }

    override fun createPopupView(): View {
        return createPopupById(R.layout.helper_popup_auth_staff)
    }

    override fun showPopupWindow() {
        // Clearing the text fires the watcher, so the six boxes are also blanked before the popup
        // appears.
        empNoInput.setText("")
        super.showPopupWindow()
    }

    private fun bindListeners() {
        empNoInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                refreshCodeViews()
            }
        })
        val cancelView = findViewById<View>(R.id.ivCancel)
        cancelView.setOnClickListener {
            dismiss()
        }
        authStaffView.setOnClickListener {
            val empNo = empNoInput.text.toString().trim()
            // Only a trimmed length of exactly 6 is accepted. Otherwise a toast appears and the
            // popup stays open.
            if (empNo.isNotEmpty() && empNo.length == 6) {
                callback?.invoke("$empNo")
                dismiss()
            } else {
                ToastUtils.showLongToast("服务商编号不正确")
            }
        }
    }

    // Shows each character of the entered number in its own box.
    fun refreshCodeViews() {
        // The loop covers the six boxes. Entering "12" yields "1", "2" and four empty boxes, and
        // characters past the sixth are not displayed.
        for (i in 0..5) {
            val empNo = empNoInput.text.toString().trim()
            if (i < empNo.length) {
                codeViews[i].text = empNo[i].toString()
            } else {
                codeViews[i].text = ""
            }
        }
    }
}

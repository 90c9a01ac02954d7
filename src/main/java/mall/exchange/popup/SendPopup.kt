/*
 * Bottom popup with two text fields for a courier name and a tracking number. Tapping send passes
 * both values, trimmed, to the callback registered by setSendListener, which also shows the popup.
 */
package mall.exchange.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galbevo.mall.R
import razerdp.basepopup.BasePopupWindow

class SendPopup(context: Context) : BasePopupWindow(context) {

    private val sendView = findViewById<TextView>(R.id.tvSend)
    private val expressNameEdit = findViewById<EditText>(R.id.etExpressName)
    private val expressNoEdit = findViewById<EditText>(R.id.etExpressNo)
    private val closeView = findViewById<ImageView>(R.id.ivClose)

    private var sendListener: ((String, String) -> Unit)? = null

    init {
        setPopupGravity(Gravity.BOTTOM)
        // Only the close icon dismisses; sending does not close the popup, so the callback must
        // dismiss it if needed.
        setAllowDismissWhenTouchOutside(false)
        initListeners()
    }

    fun initListeners() {
        closeView.setOnClickListener { dismiss() }
        sendView.setOnClickListener {
            // Until setSendListener has run, the safe call makes a tap do nothing.
            sendListener?.invoke(
                expressNameEdit.text.toString().trim(),
                expressNoEdit.text.toString().trim()
            )
        }
    }

    fun setSendListener(listener: (name: String, no: String) -> Unit) {
        sendListener = listener
        showPopupWindow()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.mall_popup_exchange_send)
    }
}

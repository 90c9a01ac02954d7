package mall.exchange.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galbevo.mall.R
import q.a.c

class SendPopup(context: Context) : c(context) {

    /**
     * These lookups run as the properties initialize, before the init block.
     */
    private val sendView = O<TextView>(R.id.tvSend)
    private val expressNameEdit = O<EditText>(R.id.etExpressName)
    private val expressNoEdit = O<EditText>(R.id.etExpressNo)
    private val closeView = O<ImageView>(R.id.ivClose)

    private var sendListener: ((String, String) -> Unit)? = null

    init {
        B0(Gravity.BOTTOM)
        s0(false)
        initListeners()
    }

    fun initListeners() {
        closeView.setOnClickListener { K() }
        // Tapping send does nothing until setSendListener is called; both fields are trimmed and
        // may arrive empty.
        sendView.setOnClickListener {
            sendListener?.invoke(
                expressNameEdit.text.toString().trim(),
                expressNoEdit.text.toString().trim()
            )
        }
    }

    fun setSendListener(listener: (name: String, no: String) -> Unit) {
        sendListener = listener
        D0()
    }

    override fun h(): View {
        return J(R.layout.mall_popup_exchange_send)
    }
}

/*
 * Confirmation popup for converting a merchant. showConfirm stores the merchant and a callback,
 * and the submit button sends a convert request built from the merchant's fields. The window
 * closes as soon as the request starts, so the outcome arrives later: through the callback on
 * success or a toast on failure. Meanwhile the host activity shows and hides its loading
 * indicator.
 */
package app.pos.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.ModifyMerchantActivity
import razerdp.basepopup.BasePopupWindow

/**
 * 修改商户确认
 */
class ConvertConfirmDialog(context: Context) : BasePopupWindow(context) {

    private val cancelView: TextView = findViewById(R.id.tvCancel) as TextView
    private val submitView: TextView = findViewById(R.id.tvSubmit) as TextView

    private var merchant: MerchantListBean? = null
    /**
     * Called with the response code and the current merchant, but only when the server reports
     * success.
     */
    private var onConfirm: ((merno: Int?, bean: MerchantListBean) -> Unit)? = null

    init {
        setPopupGravity(Gravity.CENTER)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        cancelView.setOnClickListener { dismiss() }
        submitView.setOnClickListener {
            requestModify()
            // Dismissal does not wait for the network call; the request keeps running after the
            // popup closes.
            dismiss()
        }
    }

    fun showConfirm(bean: MerchantListBean, action: ((merno: Int?, bean: MerchantListBean) -> Unit)?) {
        this.merchant = bean
        this.onConfirm = action
        showPopupWindow()
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.pos_change_merchant_popup)















    private fun requestModify() {
        if (merchant == null) {
            ToastUtils.showShortToast("")
            return
        }
        // The popup must be shown from a ModifyMerchantActivity, or this cast throws.
        val activity = getContext() as ModifyMerchantActivity
        val params = HashMap<String, Any>()
        merchant?.let {
            params["productType"] = it.productType
            params[""] = it.kqSnNo
            params[""] = it.merName
            params[""] = it.kqMerNo
            params[""] = it.merNo
        }
        // Loading is hidden on both the result path and the error path, so every started request
        // clears it.
        activity.showLoading()
        val req = ApiProvider.getApi().convertBuddy(RequestBodyUtil.mapToRawBody(params))
        RxHelper.subscribe(req, activity, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(responseInfo: ResponseInfo<*>) {
                activity.hideLoading()
                if (responseInfo.isSuccessResult) {
                    onConfirm?.invoke(responseInfo.code, merchant!!)
                } else {
                    ToastUtils.showLongToast(responseInfo.msg)
                }
            }

            override fun onError(e: Throwable) {
                activity.hideLoading()
                // After the loader is hidden, error handling is left to the base observer.
                super.onError(e)
            }
        })
    }
}

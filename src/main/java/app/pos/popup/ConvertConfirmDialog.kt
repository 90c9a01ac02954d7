package app.pos.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.config.network.RequestBodyUtil
import app.config.network.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.ModifyMerchantActivity

/**
 * 修改商户确认
 */
class ConvertConfirmDialog(context: Context) : q.a.c(context) {

    private val cancelView: TextView = O(R.id.tvCancel) as TextView
    private val submitView: TextView = O(R.id.tvSubmit) as TextView

    private var merchant: MerchantListBean? = null
    private var onConfirm: ((merno: Int?, bean: MerchantListBean) -> Unit)? = null

    init {
        B0(Gravity.CENTER)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        cancelView.setOnClickListener { K() }
        submitView.setOnClickListener {
            requestModify()
            K()
        }
    }

    fun show(bean: MerchantListBean, action: ((merno: Int?, bean: MerchantListBean) -> Unit)?) {
        this.merchant = bean
        this.onConfirm = action
        D0()
    }

    override fun h(): View = J(R.layout.pos_change_merchant_popup)















    private fun requestModify() {
        if (merchant == null) {
            ToastUtils.showShortToast("")
            return
        }
        val activity = R() as ModifyMerchantActivity
        val params = HashMap<String, Any>()
        merchant?.let {
            params["productType"] = it.productType
            params[""] = it.kqSnNo
            params[""] = it.merName
            params[""] = it.kqMerNo
            params[""] = it.merNo
        }
        activity.showLoading()
        val req = ApiProvider.api.changeMerchant(RequestBodyUtil.mapToRawBody(params))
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
                super.onError(e)
            }
        })
    }
}

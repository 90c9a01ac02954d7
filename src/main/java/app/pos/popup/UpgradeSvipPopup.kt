/*
 * Shows a centered dialog with upgrade terms and, on confirm, asks the server to upgrade a
 * merchant. The text's final clause links to a web page whose path and title come from static
 * resources loaded during setup. On submit, fields of the caller-supplied merchant are sent to the
 * upgrade endpoint while the host activity shows a loading state. The popup closes as the request
 * starts, and the caller's callback runs only on a successful response.
 */
package app.pos.popup

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.pos.R
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.ModifyMerchantActivity
import razerdp.basepopup.BasePopupWindow

class UpgradeSvipPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Callers must set this before the user submits, because a null value shows a toast and sends
     * no request.
     */
    var merchantBean: MerchantListBean? = null
    var successCallback: (() -> Unit)? = null

    val submitText: TextView = findViewById(R.id.tvSubmit)
    val cancelText: TextView = findViewById(R.id.tvCancel)
    val infoText: TextView = findViewById(R.id.tvTextInfo)
    /**
     * The resource loader callback fills this in; its remark is used as the link title and its
     * svalue as the web path.
     */
    var commonBean: StaticResources.StaticCommonBean? = null

    /**
     * Touching outside does not close the popup, so the submit and cancel buttons are the ways
     * out.
     */
    init {
        setPopupGravity(Gravity.CENTER)
        setAllowDismissWhenTouchOutside(false)
        initView()
    }

    fun initView() {

        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(staticRes: StaticResourceHolder) {
                commonBean = staticRes.upgradeVipExplain
            }
        })

        // The remark is read here while the text is built, so the text shows whatever value the
        // loader callback has set by this point.
        val ssb = SpannableStringBuilder()
        ssb.append(
            """
                            1、提交后立即生效，商户APP将展示SVIP功能，商户自由选择是否开通；
                            
                            2、商户开通SVIP可立即享受每笔优惠费率；
                            
                            3、商户开通SVIP后，即表示升级成功，创客交易分润规则将有所改变，详细请查看《${commonBean?.remark}》
                            """.trimIndent()
        )

        // The span runs from offset 101 to the end of the text; a click does nothing if commonBean
        // is still null.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                commonBean?.let {
                    ARouter.getInstance()
                        .build("/hclm/commonWeb")
                        .withString("path", it.svalue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }

            // The span is drawn in the accent colour without the default link underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(getContext(), R.color.common_FFFF5A32)
                ds.isUnderlineText = false
            }
        }, 101, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        infoText.text = ssb
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        infoText.movementMethod = LinkMovementMethod.getInstance()

        submitText.setOnClickListener {
            //提交其他信息
            submitMerchantInfo()
            // The popup is dismissed right after the request starts, not when it finishes; the
            // response handlers still run against the activity.
            dismiss()
        }

        cancelText.setOnClickListener { dismiss() }
    }

    fun submitMerchantInfo() {
        if (merchantBean == null) {
            ToastUtils.showShortToast("商户信息异常")
            return
        }

        // The cast throws ClassCastException unless getContext() returns a ModifyMerchantActivity, so this
        // popup only works when opened from that screen.
        val baseActivity = getContext() as ModifyMerchantActivity
        // The merchant fields are sent as a raw request body built from this map.
        val requestMap = HashMap<String, Any>()
        if (merchantBean != null) {
            requestMap["productType"] = merchantBean!!.productType
            requestMap["snNo"] = merchantBean!!.kqSnNo
            requestMap["posType"] = merchantBean!!.posType
            requestMap["merName"] = merchantBean!!.merName
            requestMap["kqMerNo"] = merchantBean!!.kqMerNo
            requestMap["merNo"] = merchantBean!!.merNo
        }
        // Every showLoading here is matched by a hideLoading in onNext or onError.
        baseActivity.showLoading()
        //升级会员
        val call = ApiProvider.getApi().upgradeSvip(RequestBodyUtil.mapToRawBody(requestMap))
        RxHelper.subscribe(call, baseActivity, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(responseInfo: ResponseInfo<*>) {
                baseActivity.hideLoading()
                if (responseInfo.isSuccessResult) {
                    successCallback?.invoke()
                }
                // The server's message is shown whether or not the result was a success.
                ToastUtils.showLongToast(responseInfo.msg)
            }

            override fun onError(e: Throwable) {
                baseActivity.hideLoading()
                super.onError(e)
            }
        })
    }

    /**
     * The view fields declared above are looked up in this layout.
     */
    override fun onCreateContentView(): View = createPopupById(R.layout.pos_up_svip_popup)

}

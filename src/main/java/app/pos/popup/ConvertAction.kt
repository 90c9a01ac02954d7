/*
 * Popup that lets the user share a merchant upgrade link, either through WeChat or by copying it
 * to the clipboard. Two base URLs arrive asynchronously from the static resource loader during
 * construction. showConvert stores the merchant, builds both signed URLs from those bases plus
 * stored buddy data, and only then shows the window. The click handler reads the prebuilt strings,
 * so showConvert must run before any button is tapped, and a URL whose resource had not loaded by
 * then stays empty.
 */
package app.pos.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.util.misc.ShareHelper
import app.util.misc.SignUtils
import app.util.misc.SpUtils
import app.util.misc.ToastUtils
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.pos.R
import com.galbevo.pos.entity.MerchantListBean
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.util.Date
import razerdp.basepopup.BasePopupWindow
import androidx.fragment.app.FragmentActivity

/**
 * 升级方式
 */
class ConvertAction(context: Context) : BasePopupWindow(context), View.OnClickListener {

    /**
     * Merchant being upgraded. Only showConvert sets it, and both parameter building and the click
     * handler read it.
     */
    private var merchant: MerchantListBean? = null

    /**
     * Base URLs from static resources. They are null until the loader callback fires, and a null
     * entry makes buildShareParams leave the matching builder empty.
     */
    private var weixinInfo: StaticResources.StaticCommonBean? = null
    private var linkInfo: StaticResources.StaticCommonBean? = null

    private val weixinButton: View = findViewById(R.id.llShareWeixin)
    private val linkButton: View = findViewById(R.id.llShareLink)
    private val closeButton: View = findViewById(R.id.ivClose)

    /**
     * Finished URLs, reused across shows. buildShareParams clears them first so a second
     * showConvert does not append onto the previous link.
     */
    private var weixinParams = StringBuilder()
    private var linkParams = StringBuilder()

    private var clipboardManager: ClipboardManager? = null

    private fun bindClicks() {
        weixinButton.setOnClickListener(this)
        linkButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
    }

    init {
        setPopupGravity(Gravity.CENTER)
        setAllowDismissWhenTouchOutside(true)
        bindClicks()
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The fields are filled in whenever the callback runs, so a show that happens before then
        // builds no URL.
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                weixinInfo = holder.registerMerBuddy
                linkInfo = holder.merBuddyUpgrade
            }
        })
    }

    private fun buildShareParams() {
        weixinParams.clear()
        linkParams.clear()
        if (weixinInfo != null) {
            // The referrer number comes from shared preferences and the buddy name from the
            // application service registry. A missing detail bean leaves the name as an empty
            // string.
            val adcode = SpUtils.getString("BUDDY_NO")

            val bean = BaseApplication
                    .getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean?

            var buddyName: String? = ""
            bean?.let {
                buddyName = it.buddyName
            }
            val signBuilder = StringBuilder()
            // The result has the form base URL, then ?data= followed by the signed payload and
            // &timestamp=.
            weixinParams.append(weixinInfo!!.svalue)
            signBuilder.append("&loginName=$buddyName")
                    .append("&loginPhone=${merchant?.merMobile ?: ""}")
                    .append("&refereeBuddyNo=$adcode")
                    .append("&productType=${merchant?.productType}")
                    .append("&productName=${merchant?.productTypeMsg}")
                    .append("${merchant?.merNo ?: "0"}")
                    .append("${merchant?.kqSnNo}")
            weixinParams.append("?data=${buildSignedQuery(signBuilder.toString())}")
        }
        if (linkInfo != null) {
            val adcode = SpUtils.getString("BUDDY_NO")
            val bean = BaseApplication
                    .getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean?
            var buddyName: String? = ""
            bean?.let {
                buddyName = it.buddyName
            }
            val signBuilder = StringBuilder()
            // Same layout as the WeChat URL, but the payload carries buddyNo instead of
            // refereeBuddyNo, has no loginPhone, and uses a lower-case productname key.
            linkParams.append(linkInfo!!.svalue)
            signBuilder.append("&loginName=$buddyName")
                    .append("&buddyNo=$adcode")
                    .append("&productType=${merchant?.productType}")
                    .append("&productname=${merchant?.productTypeMsg}")
                    .append("${merchant?.merNo ?: "0"}")
                    .append("${merchant?.kqSnNo}")
            linkParams.append("?data=${buildSignedQuery(signBuilder.toString())}")
        }
    }

    /**
     * The merchant must be stored before buildShareParams runs, because the payload reads its
     * fields.
     */
    fun showConvert(bean: MerchantListBean) {
        this.merchant = bean
        buildShareParams()
        showPopupWindow()
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.pos_change_merchant_result_popup)

    override fun onClick(v: View?) {
        // Both buttons use one URL: the WeChat-built one unless posType is an empty string. A null
        // merchant also yields the WeChat one, since null differs from the empty string.
        val params = if (merchant?.posType != ""
                &&
                merchant?.posType != ""
                &&
                merchant?.posType != ""
        ) {
            weixinParams.toString()
        } else {
            linkParams.toString()
        }
        when (v?.id) {
            R.id.llShareWeixin -> {
                // This cast requires the popup to be created with a FragmentActivity context.
                ShareHelper(getContext() as FragmentActivity).shareLink(
                        "一键升为蓝海创客",
                        "升级成功享交易分润收益！点击同意完成升级 >>",
                        params.toString(), UMImage(
                            getContext(), R.drawable.common_ic_logo_circle
                        ), SHARE_MEDIA.WEIXIN
                )
                dismiss()
            }
            R.id.llShareLink -> {
                // Copies the whole URL as plain text, then shows the toast and closes the window.
                val clipData = ClipData.newPlainText("text", params)
                clipboardManager?.setPrimaryClip(clipData)
                ToastUtils.showLongToast("链接复制成功")
                dismiss()
            }
            R.id.ivClose -> dismiss()
        }
    }

    /**
     * Signs the raw payload with a key made of the trimmed timestamp followed by a fixed suffix.
     * It then appends that same timestamp in clear after the signature.
     */
    private fun buildSignedQuery(rawParams: String): String {
        val timestamp = Date().time.toString()
        // Keeps the last 11 digits of the millisecond clock, so a 13-digit value such as
        // 1234567890123 becomes 34567890123.
        val ts = timestamp.substring(timestamp.length - 11)
        return SignUtils.sign(rawParams, "${ts}XXXXX") + "&timestamp=$ts"
    }
}

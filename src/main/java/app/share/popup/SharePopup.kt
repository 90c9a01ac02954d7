/*
 * Shows a bottom share board that sends an image or a web link to WeChat chat, Moments or
 * favorites through one Umeng ShareAction, or saves a Bitmap to the device. Callers set the
 * content with setImage, shareLink or shareLinkWithIcon before a button is tapped. Each platform
 * button shares and then dismisses the board. setImage is the only code here that makes the save
 * button visible, and only for a Bitmap while saving is enabled.
 */
package app.share.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.util.misc.PhotoSaver
import com.galbevo.commonbase.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import razerdp.basepopup.BasePopupWindow
import java.io.File

class SharePopup(context: Context) : BasePopupWindow(context), View.OnClickListener {

    private val shareListener = ShareListener()
    private var shareAction: ShareAction
    private lateinit var mLlSavePhoto: LinearLayout
    private var savePhotoSwitcher = true
    private var savedBitmap: Bitmap? = null

    init {
        setPopupGravity(Gravity.BOTTOM)
        // Outside taps do not close the board, so only its buttons dismiss it.
        setAllowDismissWhenTouchOutside(false)

        // The context must be an Activity or this cast throws. The same listener covers every
        // later share.
        shareAction = ShareAction(context as Activity)
                .setCallback(shareListener)
        initListeners()
    }

    /**
     * 初始化监听
     */
    fun initListeners() {
        // Every button routes to onClick, which picks the action by view id.
        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weixin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weixin_circle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weixin_collect).setOnClickListener(this)
        // This is kept in a field so setImage can reveal it later.
        mLlSavePhoto = findViewById(R.id.ll_save_photo)
        mLlSavePhoto.setOnClickListener(this)
    }

    fun setCollectVisible(visible: Boolean) {
        // GONE removes the favorites button from the row rather than leaving a blank gap.
        findViewById<LinearLayout>(R.id.ll_weixin_collect).visibility = if (visible)
            View.VISIBLE
        else View.GONE
    }

    fun setSavePhotoEnabled(enabled: Boolean) {
        // This must be set before setImage to have an effect, because the flag is read only when a
        // Bitmap arrives. It never hides a save button that is already shown.
        savePhotoSwitcher = enabled
    }

    fun setImage(img: Any) {

        // Accepts String, File, Int, Bitmap or ByteArray. Any other type yields null, and
        // shareAction is left untouched.
        val umImage = when (img) {
            is String -> {
                UMImage(getContext(), img)
            }

            is File -> {
                UMImage(getContext(), img)
            }

            is Int -> {
                UMImage(getContext(), img)
            }

            is Bitmap -> {
                // Kept so the save button writes this same bitmap later.
                savedBitmap = img
                if (savePhotoSwitcher) {
                    mLlSavePhoto.visibility = View.VISIBLE
                }
                UMImage(getContext(), img)
            }

            is ByteArray -> {
                UMImage(getContext(), img)
            }

            else -> {
                null
            }
        }
        umImage?.apply {
            // The image serves as its own thumbnail.
            setThumb(umImage)
            shareAction.withMedia(umImage)
        }
    }

    fun shareLink(title: String, content: String, href: String) {
        UMWeb(href).apply {
            setTitle(title)
            setDescription(content)
            shareAction.withMedia(this)
        }
    }

    fun shareLinkWithIcon(title: String, content: String, href: String, icon: UMImage) {
        // Works like shareLink, but attaches the given icon as the link's thumbnail.
        UMWeb(href).apply {
            setTitle(title)
            setDescription(content)
            setThumb(icon)
            shareAction.withMedia(this)
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.common_popup_share_board)

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_cancel -> {
                dismiss()
            }
            R.id.ll_weixin -> {
                // dismiss() follows share() at once, without waiting for a share result.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share()
                dismiss()
            }
            R.id.ll_weixin_circle -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
                dismiss()
            }
            R.id.ll_weixin_collect -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).share()
                dismiss()
            }
            R.id.ll_save_photo -> {
                // With no Bitmap set, nothing is saved, but dismiss() still runs.
                savedBitmap?.let {
                    // getContext() must be a FragmentActivity here or the cast throws.
                    PhotoSaver.saveBitmap(it, (getContext() as FragmentActivity))
                }
                dismiss()
            }
        }
    }

    /**
     * All four callbacks have empty bodies, so the outcome of a share never changes the popup.
     */
    class ShareListener : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }

        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {

        }
    }
}

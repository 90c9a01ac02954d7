/*
 * Renders a message's HTML from the MSG_DETAIL extra in a WebView, and injects a script that adds
 * a viewport meta tag and restyles images and paragraphs for the phone's width. A long press on an
 * image or link opens a two-item popup. The first item downloads the target through Glide as a
 * file and copies it into the gallery; the other copies the URL to the clipboard. showLoading,
 * called before the download, is matched by hideLoading in both Glide outcomes. init must run
 * after setContentView because it uses webView.
 */
package com.galbevo.xflm.ui.message

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.base.BaseActivity
import app.base.Presenter
import app.core.common.widget.ImageMenuPopup
import app.util.misc.PhotoSaver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galbevo.xflm.R
import kotlinx.android.synthetic.main.activity_msg_detail.*
import java.io.File

class MessageDetailActivity : BaseActivity<Presenter>() {


    /**
     * downloadOnly fetches the resource into Glide's cache as a File instead of decoding it into
     * an image.
     */
    private fun downloadImage(url: String?) {
        Glide.with(getContext())
            .downloadOnly()
            .load(url)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    hideLoading()
                    saveImageToGallery(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    hideLoading()
                    Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show()
                }

                // Nothing is held here, because the file is handed off as soon as it is ready.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun saveImageToGallery(file: File) {
        PhotoSaver.copyFileToGallery(file, this)
    }

    private fun bindLongClickListener() {
        // Returning true consumes the long press so the WebView's default handling does not run.
        // False leaves other content, such as text, to the default handling.
        webView.setOnLongClickListener { view: View ->
            val hitTestResult = webView.hitTestResult // 获取触摸点的类型
            // For IMAGE_TYPE the extra is the image source. For SRC_ANCHOR_TYPE it is the link
            // target, so the popup can also be offered for a plain link.
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                val image = hitTestResult.extra // 获取图片链接
                showSaveOrCopyDialog(image)
                true
            } else {
                false
            }
        }
    }

    private fun showSaveOrCopyDialog(url: String?) {
        val popup = ImageMenuPopup(getContext()!!)
        val items = arrayOf("保存图片", "拷贝地址")
        popup.setOnItemClickListener(object : ImageMenuPopup.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 0 is the first entry of items and any other position is the second.
                // Each branch dismisses the popup itself.
                if (position == 0) {
                    showLoading()
                    downloadImage(url)
                    popup.dismiss()
                } else {
                    // The URL is copied as-is, so a null extra from the hit test is passed
                    // straight through.
                    val clipData = ClipData.newPlainText("text", url)
                    val clipboardManager = getContext()!!
                        .getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(getContext(), "拷贝成功", Toast.LENGTH_SHORT).show()
                    popup.dismiss()
                }
            }

        })
        popup.setItems(items)
        popup.showPopupWindow()
    }


    private fun init() {
        // A missing extra becomes an empty document at the load call below.
        val html = this.intent.getStringExtra("MSG_DETAIL")
        val settings = webView.settings
        // JavaScript must be enabled for the injected script to run through evaluateJavascript.
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // Every img becomes full width with auto height. Paragraphs that contain no image get 15px
        // side padding, a 15px font and a grey colour. The body gets padding only when there is no
        // img and no p at all; a bare text body, for example, is padded on all sides.
        val js = """
        var meta = document.createElement('meta');
        meta.setAttribute('name', 'viewport');
        meta.setAttribute('content', 'width=device-width,initial-scale=1, maximum-scale=1, minimum-scale=1,user-scalable=0');
        document.getElementsByTagName('head')[0].appendChild(meta);
        var imgs = document.getElementsByTagName('img');
        document.body.style.padding = 0;
        document.body.style.margin = 0;
        var ps = document.getElementsByTagName('p');
        if(imgs.length>0){
            for(var i  =0 ;i<imgs.length;i++){
                imgs[i].style.width='100%';
                imgs[i].style.height='auto';
            }
        }
        for(var i  =0 ;i<ps.length;i++){
            //ps[i].style.padding = "34px";
            var img2s = ps[i].getElementsByTagName("img")
            if (img2s.length<=0) {
               ps[i].style.paddingLeft = "15px";
               ps[i].style.paddingRight = "15px";
               ps[i].style.fontSize = "15px";
               ps[i].style.color = "#666666";
            }
        }
        
        if(imgs.length<=0&&ps.length<=0){
            document.body.style.padding = "15px";
            document.body.style.fontSize = "15px";
            document.body.style.color = "#666666";
        }
        
    """.trimIndent()

        // The script runs at both page start and page finish. When the page starts the document
        // may not be fully parsed yet, so the run at finish styles the complete content.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript(js, PageFinishedCallback)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webView.evaluateJavascript(js, PageStartedCallback)
            }
        }
        // A null base URL loads the HTML as about:blank, with the HTML declared as UTF-8.
        webView.loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)

        bindLongClickListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_detail)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, intent.getStringExtra("MSG_TITLE"))
        init()
    }

}

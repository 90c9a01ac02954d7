/*
 * Shows one help question and its HTML answer from a ProblemListBean passed in the intent. init
 * fills in the question text, configures the WebView and loads the answer HTML. A WebViewClient
 * then injects a styling script and calls back into resize through the App JavaScript bridge, so
 * the WebView is sized to its content height. Long-pressing an image opens a two-item menu: one
 * item downloads the image through Glide and copies it to the gallery, the other copies its URL to
 * the clipboard.
 */
package com.galbevo.xflm.ui.service

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.PhotoSaver
import app.core.common.widget.ImageMenuPopup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galbevo.xflm.R
import com.galbevo.helper.entity.ProblemListBean
import kotlinx.android.synthetic.main.activity_problem_detail.*
import java.io.File

/**
 *  @描述 问题详情
 */
class ProblemDetailActivity : BaseActivity<Presenter>() {

    /**
     * Set from the detail extra in init; reading it before init throws because it is lateinit.
     */
    lateinit var problem: ProblemListBean

    // 下载并保存图片
    private fun downloadImage(imageUrl: String) {
        // downloadOnly fetches the image into Glide's file cache and returns that File. The loader
        // shown by showImageMenu is hidden on success and on failure, while onLoadCleared does
        // nothing.
        Glide.with(context)
            .downloadOnly()
            .load(imageUrl)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    hideLoading()
                    saveToGallery(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    hideLoading()
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    // 保存到相册
    private fun saveToGallery(imageFile: File) {
        PhotoSaver.copyFileToGallery(imageFile, this)
    }

    // 长按图片弹出菜单
    fun setupLongClickListener() {
        // For IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, the hit result's extra holds the image URL,
        // and returning true consumes the long press; any other target returns false, so the
        // WebView's default handling goes on.
        webView.setOnLongClickListener {
            val result = webView.hitTestResult
            if (result.type == WebView.HitTestResult.IMAGE_TYPE ||
                result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            ) {
                showImageMenu(result.extra)
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    // 显示选择菜单
    private fun showImageMenu(imageUrl: String) {
        // Item 0 saves the image and every other position copies the URL; each branch dismisses
        // the popup itself.
        val popup = ImageMenuPopup(context!!)
        val items = arrayOf("保存图片", "拷贝地址")

        popup.setOnItemClickListener(object : ImageMenuPopup.OnItemClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        showLoading()
                        downloadImage(imageUrl)
                        popup.dismiss()
                    }

                    else -> {
                        // The URL goes on the clipboard as plain text with the label text.
                        val clip = ClipData.newPlainText("text", imageUrl)
                        (context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                            clip
                        )
                        Toast.makeText(context, "拷贝成功", Toast.LENGTH_SHORT).show()
                        popup.dismiss()
                    }
                }
            }
        })

        popup.setItems(items)
        popup.showPopupWindow()
    }

    fun init() {
        // Throws if the detail extra is missing or is not a ProblemListBean, since the result is
        // cast to a non-null type.
        problem = intent.getSerializableExtra("detail") as ProblemListBean

        // 设置问题
        tvQuestion.text = problem.qDetail

        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(false) //放大缩小的控制启用和禁用
        webView.settings.builtInZoomControls = false //放大缩小的按钮
        webView.settings.displayZoomControls = false //不显示缩放按钮
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Exposes this activity to page scripts as App; only methods annotated with
        // @JavascriptInterface, here resize, can be called from JavaScript.
        webView.addJavascriptInterface(this, "App")
        // Injected script: adds a non-zoomable viewport, stretches every image to full width, pads
        // every paragraph by 15px and gives text-only ones grey 15px text, and pads the whole body
        // when the page has neither images nor paragraphs.
        val sHead = """var meta = document.createElement('meta');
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
        var img2s = ps[i].getElementsByTagName("img")
        if (img2s.length<=0) {
           ps[i].style.paddingLeft = "15px";
           ps[i].style.paddingRight = "15px";
           ps[i].style.fontSize = "15px";
           ps[i].style.color = "#666666";
        }else{
           ps[i].style.paddingLeft = "15px";
           ps[i].style.paddingRight = "15px";
           ps[i].style.boxSizing = "border-box";
        }
    }

    if(imgs.length<=0&&ps.length<=0){
        document.body.style.padding = "15px";
        document.body.style.fontSize = "15px";
        document.body.style.color = "#666666";
    }
"""

        webView.webViewClient = object : WebViewClient() {
            // When loading finishes the script is applied again, then the body height in CSS
            // pixels is sent to App.resize through a javascript: URL.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript(sHead) {}
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)")
            }

            // The same script also runs when loading starts, and onPageFinished repeats it.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webView.evaluateJavascript(sHead) {}
            }
        }
        webView.visibility = View.VISIBLE
        // The answer HTML is loaded as UTF-8 text/html with no base URL, so relative links and
        // images in it have no page address to resolve against.
        webView.loadDataWithBaseURL(null, problem.aDetail, "text/html", "utf-8", null)
        setupLongClickListener()
    }

    /**
     * Called from page JavaScript off the UI thread, so the layout change is posted with
     * runOnUiThread. The CSS height is scaled by display density, e.g. 400 at density 2.75 becomes
     * 1100 px, and the width is set to the full screen width.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        runOnUiThread {
            val params = webView.layoutParams as LinearLayout.LayoutParams
            params.width = resources.displayMetrics.widthPixels
            params.height = (height * resources.displayMetrics.density).toInt()
            webView.layoutParams = params
        }
    }

    /**
     * setContentView must come before init, which reads the synthetic view properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_problem_detail)
        initNavigationBar(true, "问题详情")
        setImmersionBarColor(R.color.white, true)
        init()
    }

}

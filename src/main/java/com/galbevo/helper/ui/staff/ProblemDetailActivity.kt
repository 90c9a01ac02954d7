/*
 * Shows a question and its HTML answer, taken from a ProblemListBean passed in the intent under
 * "detail". The answer is rendered in a WebView. The same styling script is injected when the page
 * starts and again when it finishes. After the finish run, the page reports its body height
 * through the "App" bridge to resize, which sets the WebView's layout height to fit its content.
 * Long-pressing an image or link opens a two-item popup. The first item downloads the URL with
 * Glide and hands the file to PhotoSaver. The other item copies the URL to the clipboard.
 */
package com.galbevo.helper.ui.staff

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
import app.core.common.widget.ImageMenuPopup
import app.util.misc.PhotoSaver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galbevo.helper.R
import com.galbevo.helper.entity.ProblemListBean
import kotlinx.android.synthetic.main.helper_activity_problem_detail.*
import java.io.File

class ProblemDetailActivity : BaseActivity<Presenter>() {

    private lateinit var problemBean: ProblemListBean

    /**
     * downloadOnly fetches the URL into a File rather than decoding a bitmap. The loading
     * indicator, shown by the caller, is hidden on both success and failure.
     */
    private fun downloadFile(url: String?) {
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        hideLoading()
                        openDownloadedFile(resource)
                    }

                    // The target holds only a File, so there is nothing to release here.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        hideLoading()
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun openDownloadedFile(file: File) {
        PhotoSaver.copyFileToGallery(file, this)
    }

    private fun setupLongClickListener() {
        // hitTestResult describes the element under the last touch. Returning true consumes the
        // long press; returning false leaves it to the WebView's default handling.
        webView.setOnLongClickListener { v ->
            val result = webView.hitTestResult
            // For these two types, extra carries the image source or the link URL, which is passed
            // on unchanged and may be null.
            if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                showSaveOrCopyDialog(result.extra)
                true
            } else
                false
        }
    }

    /**
     * Position 0 saves the URL to the gallery and any other position copies it. Both branches
     * dismiss the popup themselves.
     */
    private fun showSaveOrCopyDialog(url: String?) {
        val dialog = ImageMenuPopup(getContext()!!)
        dialog.setOnItemClickListener(object : ImageMenuPopup.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0) {
                    showLoading()
                    downloadFile(url)
                    dialog.dismiss()
                } else {
                    val clip = ClipData.newPlainText("text", url)
                    val clipboard: ClipboardManager = getContext()!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }
        })
        // Two items, so the listener sees only positions 0 and 1.
        dialog.setItems(arrayOf("", ""))
        dialog.showPopupWindow()
    }

    private fun init() {
        // The non-null cast throws if the extra is absent or of another type, so callers must
        // always put a ProblemListBean under "detail".
        problemBean = intent.getSerializableExtra("detail") as ProblemListBean
        tvQuestion.text = problemBean.qDetail
        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            builtInZoomControls = false
            setDisplayZoomControls(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // Exposes this activity to page script as "App". Only methods marked @JavascriptInterface,
        // here resize, can be called from the page.
        webView.addJavascriptInterface(this, "App")
        // Fits the page to the viewport and styles images and paragraphs
        val script = """var meta = document.createElement('meta');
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
        // The finish run restyles the complete DOM. The height query is issued after it so the
        // reported value comes from the styled page.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript(script, ScriptFinishedCallback)
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webView.evaluateJavascript(script, ScriptStartedCallback)
            }
        }
        webView.visibility = View.VISIBLE
        // With a null base URL, the answer HTML is loaded without a host, so only absolute URLs in
        // it resolve.
        webView.loadDataWithBaseURL(null, problemBean.aDetail, "text/html", "utf-8", null)
        setupLongClickListener()
    }

    /**
     * Called from page script on a WebView thread, so the layout change is posted to the UI
     * thread. The height is in CSS pixels and is scaled by density, e.g. 800 × 2.75 gives 2200
     * device pixels. The cast requires the WebView's parent to be a LinearLayout.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        runOnUiThread {
            val layoutParams = webView.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = resources.displayMetrics.widthPixels
            layoutParams.height = (height * resources.displayMetrics.density).toInt()
            webView.layoutParams = layoutParams
        }
    }

    /**
     * init must follow setContentView because it reads the synthetic view references of this
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_problem_detail)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        init()
    }

}

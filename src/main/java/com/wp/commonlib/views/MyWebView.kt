/*
 * Installs its own WebViewClient and WebChromeClient at construction. Setting either again from
 * outside would replace the fan-out and the loading and chooser handling below. Added clients only
 * see page start and page finish. At most one file-chooser callback is kept pending at a time.
 */
package com.wp.commonlib.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lxj.xpopup.core.BasePopupView
import com.wp.commonlib.dialog.LoadingDialog

/**
 * WebView with JavaScript on. Page events go to every client added with addWebViewClient; with
 * useLocalLoading a loading popup covers the page while it loads. File choosers started by a page
 * get their result through onActivityResult.
 */
@SuppressLint("SetJavaScriptEnabled")
open class MyWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    var useLocalLoading = true
    private var canAlert = true
    /**
     * Only onPageStarted and onPageFinished are forwarded to these, in the order the clients were
     * added.
     */
    private val clients = ArrayList<WebViewClient>()
    private var loading: BasePopupView? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // The loading == null check stops a page that starts again before finishing from
                // stacking popups. A context that is not an Activity gets no popup.
                if (useLocalLoading && loading == null && context is Activity) loading = LoadingDialog.showLoading(context)
                clients.forEach { it.onPageStarted(view, url, favicon) }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                loading?.dismiss()
                loading = null
                clients.forEach { it.onPageFinished(view, url) }
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
                // With alerts off, confirming the result lets the page's script go on as if the
                // user had closed the alert.
                if (canAlert) return super.onJsAlert(view, url, message, result)
                result.confirm()
                return true
            }

            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?,
                                           params: FileChooserParams): Boolean {
                // A chooser still pending is answered with null before the new one is taken, so
                // the earlier request is not left open.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                // A context that is not an Activity, or no app able to pick files, lands in the
                // catch. Returning false tells the WebView that no chooser is shown.
                try {
                    (context as Activity).startActivityForResult(params.createIntent(), REQUEST_FILE)
                } catch (e: Exception) {
                    fileCallback = null
                    return false
                }
                return true
            }
        }
    }

    fun addWebViewClient(client: WebViewClient) {
        clients.add(client)
    }

    /** Whether the page's JavaScript alerts are shown. */
    fun setCanAlert(canAlert: Boolean) {
        this.canAlert = canAlert
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_FILE) return
        // parseResult gives null on cancel or when there is no data, which tells the page nothing
        // was picked.
        fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        fileCallback = null
    }

    companion object {
        private const val REQUEST_FILE = 4101
    }
}

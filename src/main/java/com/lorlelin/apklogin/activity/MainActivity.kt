/*
 * Hosts one WebView as the whole screen, with JavaScript enabled, and loads
 * BuildConfig.mainPageUrl into it when the activity is created.
 */
package com.lorlelin.apklogin.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lorlelin.apklogin.BuildConfig

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(BuildConfig.mainPageUrl)
    }
}

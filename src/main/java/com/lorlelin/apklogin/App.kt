/*
 * Sets up process-wide services when the application starts. WebView debugging follows the build
 * type, Firebase is initialized, and OneSignal is configured with its app ID before the
 * notification permission prompt is requested.
 */
package com.lorlelin.apklogin

import android.app.Application
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal

class App: Application() {
    override fun onCreate() {
        super.onCreate()
        initWebContentDebugMode()
        FirebaseApp.initializeApp(this)

        // Verbose Logging set to help debug issues, remove before releasing your app.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        // The SDK gets its context first, and then the app ID from the build config.
        OneSignal.setAppId(BuildConfig.ONESIGNAL_APP_ID)

        requestNotificationPermission()
    }

    private fun requestNotificationPermission() {
        // Shows the native Android notification permission prompt.
        OneSignal.promptForPushNotifications()
    }

    private fun initWebContentDebugMode() {
        // Remote inspection of WebView content is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
    }
}

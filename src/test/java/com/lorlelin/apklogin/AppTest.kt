/*
 * Robolectric test of app start-up. It checks that the Firebase default app exists and that
 * OneSignal logged verbosely and received its app id. It checks that the launcher intent names
 * HomeActivity. With notifications disabled, it checks that running Application.onCreate again
 * starts OneSignal's PermissionsActivity.
 */
package com.lorlelin.apklogin

import android.app.NotificationManager
import android.util.Log
import com.google.firebase.FirebaseApp
import com.lorlelin.apklogin.activity.HomeActivity
import com.onesignal.PermissionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** Also the README's start: App, then the launcher's activity. */
    @Test
    fun startInitialisesFirebaseAndOneSignalThenLaunchesHome() {
        val app = RuntimeEnvironment.getApplication()
        // FirebaseApp.getInstance() fails if Firebase was never initialised, so reaching this name
        // shows the Application set it up.
        assertEquals(FirebaseApp.DEFAULT_APP_NAME, FirebaseApp.getInstance().name)
        val logs = ShadowLog.getLogsForTag("OneSignal")
        assertTrue(logs.any { it.type == Log.VERBOSE })
        assertTrue(logs.any { it.msg.startsWith("setAppId called with id: YOUR_ONESIGNAL_APP_ID") })

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(HomeActivity::class.java, launch).setup()

        // Notifications are turned off before the second onCreate so that OneSignal asks for
        // permission by starting its own activity.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        app.onCreate()
        assertEquals(PermissionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

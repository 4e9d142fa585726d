/*
 * Drives HomeActivity under Robolectric's paused main looper, advancing virtual time to check its
 * timed status texts and layouts. It also checks the provider images of each spinner choice, what
 * the start button does with and without a choice, and the one-time user count. The lazy home
 * property builds the activity on first use, so the first view lookup in a test starts it. idle
 * moves the clock, while view and text read from the screen. choose selects a spinner row and
 * returns the resource ids of the two provider image drawables.
 */
package com.lorlelin.apklogin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.firebase.database.FirebaseDatabase
import com.lorlelin.apklogin.activity.HomeActivity
import com.lorlelin.apklogin.activity.MainActivity
import com.lorlelin.apklogin.utils.loadDataStringFromSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own freshly set-up
     * activity.
     */
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    /**
     * Runs main-looper tasks that fall due within the given time; idle(0) runs only those already
     * due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun text() = view<TextView>(R.id.progressText).text.toString()
    private fun <T : View> view(id: Int) = home.findViewById<T>(id)
    /**
     * A provider image with no drawable maps to null, so choose(0) returns [null, null].
     */
    private fun choose(position: Int): List<Int?> {
        view<Spinner>(R.id.scatters).setSelection(position)
        idle(0)
        return listOf(R.id.providerImage1, R.id.providerImage2)
            .map { view<ImageView>(it).drawable?.let { d -> shadowOf(d).createdFromResId } }
    }

    @Test
    fun resumeSearchesThenShowsChoice() {
        assertEquals("Mencari server penyedia scatter...", text())
        idle(1500)
        assertEquals("Server penyedia scatter ditemukan!", text())
        idle(1500)
        assertEquals(View.GONE, view<View>(R.id.loadingLayout).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.chooseLayout).visibility)
        assertEquals(3, view<Spinner>(R.id.scatters).adapter.count)
        val logos = listOf(R.id.backgroundImage, R.id.shopLogo, R.id.brandLogo).map { view<ImageView>(it) }
        // Glide decodes GIFs off the main thread, so this polls up to 50 times, sleeping 100 ms of
        // real time each pass and running newly posted main-thread work in between.
        for (i in 1..50) if (logos.all { it.drawable is GifDrawable }) break else { Thread.sleep(100); idle(0) }
        assertTrue(logos.all { it.drawable is GifDrawable })
    }

    @Test
    fun choosingScatterShowsItsProviderImages() {
        assertEquals(listOf(R.drawable.scatter_pragmatic_1, R.drawable.scatter_pragmatic_2), choose(1))
        assertEquals(listOf(R.drawable.scatter_pgsoft_1, R.drawable.scatter_pgsoft_2), choose(2))
        assertEquals(listOf(null, null), choose(0))
    }

    @Test
    fun startWithoutChoiceAsksToChoose() {
        // The click is followed by 3000 ms of looper time, enough for the start-up sequence,
        // before the toast is read.
        view<View>(R.id.startBtn).performClick()
        idle(3000)
        assertEquals(home.getString(R.string.choose_feature), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun startWithChoiceActivatesThenOpensPortalOnMainPage() {
        choose(2)
        // Lets the 1500 + 1500 ms start-up sequence finish so the start button acts on the choice.
        idle(3000)
        view<View>(R.id.startBtn).performClick()
        assertEquals("Mengaktifkan...", text())
        // The status becomes "Aktif!" 600 ms after the click, and MainActivity starts 1000 ms
        // after that.
        idle(600)
        assertEquals("Aktif!", text())
        idle(1000)
        val portal = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, portal.component!!.className)
        // The extra carries the chosen spinner position as a string, so choose(2) gives "2".
        assertEquals("2", portal.getStringExtra("navigate"))
        // Starting MainActivity with the captured intent lets the test read its WebView as the
        // first child of the content view.
        val webView = Robolectric.buildActivity(MainActivity::class.java, portal).setup().get()
            .findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(BuildConfig.mainPageUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun firstOpenCountsOneUserOnly() {
        val count = FirebaseDatabase.getInstance().getReference("users/count")
        // The value is absent before any count has been stored, so it falls back to 0.
        val before = count.get().result.value as Long? ?: 0L
        assertEquals("true", loadDataStringFromSharedPreferences(home, "firstOpenApp1"))
        assertEquals(before + 1, count.get().result.value)
        // A second HomeActivity finds firstOpenApp1 already saved and leaves the count at before +
        // 1.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(before + 1, count.get().result.value)
    }
}

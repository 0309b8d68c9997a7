/*
 * Drives a set-up MainActivity under Robolectric and checks its WebView wiring: configured site
 * and settings, history across recreation, progress bar, back navigation, file uploads, fullscreen
 * custom views, geolocation, console and edge-to-edge layout. Most tests call the installed chrome
 * or web view client directly, as the WebView would, then read the activity's state.
 */
package com.ralleza

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import com.prinedor.shell.template.R

import edgetoedge.LegacyEdgeToEdge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity, already brought by
     * setup() to the resumed state with its clients installed.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val webView = activity.webView
    private val chrome = shadowOf(webView).webChromeClient

    /**
     * A minimal FileChooserParams whose createIntent runs the lambda on each call, so a test can
     * supply its own intent or make creation throw.
     */
    private fun params(intent: () -> Intent) = object : WebChromeClient.FileChooserParams() {
        override fun createIntent() = intent()
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf<String>()
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
    }

    @Test
    fun loadsConfiguredSiteAndKeepsHistoryOnRecreate() {
        assertEquals("Example Site", activity.title)
        assertEquals("https://example.org/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(webView.settings.userAgentString.endsWith(" Web2App/1.0"))
        // After recreation nothing is loaded; the second recreation shows the history entry is
        // carried over instead.
        var restored = controller.recreate().get().webView
        assertNull(shadowOf(restored).lastLoadedUrl)
        shadowOf(restored).pushEntryToHistory("https://example.org/b")
        restored = controller.recreate().get().webView
        assertEquals("https://example.org/b", restored.url)
    }

    @Test
    fun progressBarHidesAtFullAndShowsOnNextPage() {
        chrome.onProgressChanged(webView, 40)
        assertEquals(40, activity.progressBar.progress)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        // At 100 the bar is hidden; the next page start makes it visible again.
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, activity.progressBar.visibility)
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://example.org/b", null)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
    }

    @Test
    fun backStepsThroughHistoryThenFinishes() {
        shadowOf(webView).pushEntryToHistory("https://example.org/")
        shadowOf(webView).pushEntryToHistory("https://example.org/b")
        shadowOf(webView).pushEntryToHistory("https://example.org/c")
        // The back key and the dispatcher each step back one entry (c to b, b to the root); only
        // with no entry left does back finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("https://example.org/b", webView.url)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("https://example.org/", webView.url)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickedFilesReachThePage() {
        val answers = mutableListOf<List<Uri>?>()
        val pick = Intent(Intent.ACTION_GET_CONTENT)
        val a = Uri.parse("content://files/a")
        val b = Uri.parse("content://files/b")
        // Each call opens a chooser with a fresh callback that records the picked Uris as a list,
        // or null.
        fun open() = chrome.onShowFileChooser(webView, { answers += it?.toList() }, params { pick })
        assertTrue(open())
        assertTrue(pick.filterEquals(shadowOf(activity).nextStartedActivityForResult.intent))
        // A single Uri in the result data answers [a]; a ClipData of two items answers [a, b].
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(a))
        open()
        val several = ClipData.newRawUri(null, a).apply { addItem(ClipData.Item(b)) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = several })
        // Four requests but only three results still give four answers, so the request superseded
        // by this second open is answered null, as is the cancelled one.
        open()
        open()
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(listOf(a), listOf(a, b), null, null), answers)
        assertNull(activity.fileCallback)
    }

    @Test
    fun chooserThatCannotBeCreatedShowsError() {
        var answered = false
        // createIntent throws, so no chooser launches; the page still gets null, the pending
        // callback is cleared and a toast shows the error.
        chrome.onShowFileChooser(webView, { answered = it == null }, params { throw ActivityNotFoundException() })
        assertTrue(answered)
        assertNull(activity.fileCallback)
        assertEquals(activity.getString(R.string.file_chooser_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customViewCoversWindowInFullscreen() {
        val video = View(activity)
        // The custom view is attached to the window's decor view with FLAG_FULLSCREEN set; hiding
        // it detaches it and clears the flag.
        chrome.onShowCustomView(video, null)
        assertSame(activity.window.decorView, video.parent)
        assertEquals(FLAG_FULLSCREEN, activity.window.attributes.flags and FLAG_FULLSCREEN)
        chrome.onHideCustomView()
        assertNull(video.parent)
        assertEquals(0, activity.window.attributes.flags and FLAG_FULLSCREEN)
    }

    @Test
    fun deniesGeolocationUnretainedAndConsumesConsole() {
        var answer: List<Any?>? = null
        // The prompt is answered at once: the origin is denied and the denial is not retained.
        chrome.onGeolocationPermissionsShowPrompt("https://example.org") { origin, allow, retain ->
            answer = listOf(origin, allow, retain)
        }
        assertEquals(listOf("https://example.org", false, false), answer)
        assertTrue(chrome.onConsoleMessage(ConsoleMessage("m", "s", 1, ConsoleMessage.MessageLevel.LOG)))
    }

    @Test
    @Suppress("DEPRECATION")
    fun contentDrawsBehindSystemBars() {
        assertFalse(activity.window.decorFitsSystemWindows())
        val layout = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // false ORs both layout flags into systemUiVisibility and true masks them out, so the
        // masked value is first the full mask, then 0.
        LegacyEdgeToEdge.setDecorFitsSystemWindows(activity.window, false)
        assertEquals(layout, activity.window.decorView.systemUiVisibility and layout)
        LegacyEdgeToEdge.setDecorFitsSystemWindows(activity.window, true)
        assertEquals(0, activity.window.decorView.systemUiVisibility and layout)
    }
}

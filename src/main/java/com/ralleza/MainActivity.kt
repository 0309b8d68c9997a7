/*
 * Hosts a single full-screen WebView. onCreate reads the URL and title from the application's
 * AppConfig, finds the progress bar and WebView in the inflated layout, configures the WebView and
 * attaches the page, chrome and back-press handlers. The public fields are the shared state those
 * handlers read and write: progressBar, webView, fileCallback, customView and resultLauncher.
 * Later lifecycle methods forward pause, resume, state saving and teardown to the WebView.
 */
package com.ralleza

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.activity.ComponentActivity

import contract.FileChooserContract

import com.prinedor.shell.template.R
import com.prinedor.shell.template.databinding.ActivityMainBinding

import edgetoedge.Api30EdgeToEdge
import edgetoedge.LegacyEdgeToEdge

import app.webclient.BackPressCallback
import app.webclient.ChooserResultCallback
import app.webclient.PageWebViewClient
import app.webclient.ShellChromeClient

class MainActivity : ComponentActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Assigned in onCreate only once both views are found; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar
    lateinit var webView: WebView

    lateinit var targetUrl: String

    /**
     * The pending chooser callback, set by ShellChromeClient.onShowFileChooser and cleared on
     * failure; null when nothing is pending.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The full-screen view ShellChromeClient currently has attached to the decor view, or null.
     */
    var customView: View? = null

    /**
     * Registered as a field initializer, so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(
        FileChooserContract(),
        ChooserResultCallback(
            this
        )
    )

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 30 (R) one helper is used and below it the other; both are passed false for
        // decor-fits-system-windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30EdgeToEdge.setDecorFitsSystemWindows(window, false)
        } else {
            LegacyEdgeToEdge.setDecorFitsSystemWindows(
                window,
                false
            )
        }
        val app = application as Web2AppApplication
        val cfg = app.appConfig
        targetUrl = cfg.url
        title = cfg.appName
        val raw = layoutInflater.inflate(R.layout.activity_main, null, false)
        val root = raw as? ViewGroup
        // Required child views are searched among the root's children; a missing one is reported below.
        var missingId = R.id.progressBar
        val pb1 = root?.let {
            val n = it.childCount
            var i = 0
            var found: View? = null
            while (i < n) {
                // findViewById on each child also matches that child itself, so a direct child or
                // any deeper descendant counts; the root alone is never checked.
                val r = it.getChildAt(i).findViewById<View>(R.id.progressBar)
                if (r != null) { found = r; break }
                i++
            }
            found
        } as ProgressBar?
        if (pb1 != null) {
            missingId = R.id.webView
            val wv = root?.let {
                val n = it.childCount
                var i = 0
                var found: View? = null
                while (i < n) {
                    val r2 = it.getChildAt(i).findViewById<View>(R.id.webView)
                    if (r2 != null) { found = r2; break }
                    i++
                }
                found
            } as WebView?
            if (wv != null) {
                // Throws ClassCastException if the layout root is a ViewGroup other than
                // FrameLayout.
                binding = ActivityMainBinding(raw as FrameLayout, pb1, wv)
                setContentView(raw)
                progressBar = binding.progressBar
                webView = binding.webView
                val settings = webView.settings
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
                settings.allowFileAccess = true
                settings.allowContentAccess = true
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.setSupportMultipleWindows(false)
                // Appends a fixed marker to the WebView's default user agent rather than replacing
                // it.
                settings.userAgentString = settings.userAgentString + " Web2App/1.0"
                webView.webViewClient = PageWebViewClient(this)
                webView.webChromeClient = ShellChromeClient(this)
                onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
                // After recreation the URL is not reloaded; the page history comes back through
                // onRestoreInstanceState instead.
                if (savedInstanceState == null) {
                    webView.loadUrl(targetUrl)
                }
                return
            }
        }
        // Reached if the root is not a ViewGroup, in which case missingId is still progressBar, or
        // if either view is not found.
        val resourceName = raw.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroy() {
        // Releases the WebView before the activity's own teardown in super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // Back first steps through page history; only when there is none does default key handling
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Asks this WebView to pause the processing it can pause while the activity is not in
        // front.
        webView.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads back the history list that onSaveInstanceState stored in the bundle.
        webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView's back-forward list into the same bundle that onRestoreInstanceState
        // later reads.
        webView.saveState(outState)
    }
}

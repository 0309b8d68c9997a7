/*
 * Connects WebView browser events to MainActivity state. Load progress drives the activity's
 * progress bar, and full-screen views are attached to and removed from the window's decor view.
 * File chooser requests are stored in activity.fileCallback and launched through
 * activity.resultLauncher. Console messages are swallowed and geolocation is refused.
 */
package app.webclient

import android.net.Uri
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast

import com.prinedor.shell.template.R
import com.ralleza.MainActivity

class ShellChromeClient(
    private val activity: MainActivity,
) : WebChromeClient() {

    /**
     * Returning true marks every console message as handled, so none reach default logging.
     */
    override fun onConsoleMessage(
        consoleMessage: ConsoleMessage?,
    ) = true

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?,
    ) {
        // Each prompt is answered with allow false and retain false, so the origin is refused now
        // and not remembered.
        callback?.invoke(origin, false, false)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        val view = activity.customView
        if (view != null) {
            (activity.window.decorView as FrameLayout).removeView(view)
        }
        // Cleared whether or not a view was attached, so the next onShowCustomView starts from a
        // clean state.
        activity.customView = null
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onProgressChanged(
        view: WebView?,
        newProgress: Int,
    ) {
        super.onProgressChanged(view, newProgress)
        val bar = activity.progressBar
        bar.progress = newProgress
        // The bar is hidden only at exactly 100; values below that just move it.
        if (newProgress == 100) {
            bar.visibility = View.GONE
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        activity.customView = view
        (activity.window.decorView as FrameLayout).addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {

        // A callback still pending from an earlier request is answered with null before being
        // replaced, so that page is not left waiting.
        activity.fileCallback?.onReceiveValue(null)
        activity.fileCallback = filePathCallback

        try {
            fileChooserParams?.createIntent()?.also {
                activity.resultLauncher.launch(it)
            }
        } catch (e: Exception) {
            // On failure the callback gets null and is cleared, so the page can open a chooser
            // again.
            filePathCallback?.onReceiveValue(null)
            activity.fileCallback = null
            Toast.makeText(activity, R.string.file_chooser_error, Toast.LENGTH_SHORT).show()
        }

        // True tells WebView this client owns the request and will answer filePathCallback.
        return true
    }

}

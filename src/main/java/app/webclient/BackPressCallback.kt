package app.webclient

import androidx.activity.OnBackPressedCallback

import com.ralleza.MainActivity

/**
 * Back steps through the WebView's history; with none left, the activity finishes.
 */
class BackPressCallback(
    private val activity: MainActivity,
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val webView = activity.webView
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }
}

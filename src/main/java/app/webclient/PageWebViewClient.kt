package app.webclient

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralleza.MainActivity

class PageWebViewClient(
    private val activity: MainActivity,
) : WebViewClient() {

    /**
     * ShellChromeClient hides the progress bar at 100; each new page shows it again.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressBar.visibility = View.VISIBLE
    }
}

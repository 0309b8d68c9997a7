package androidx.activity.result

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The views of activity_main: its root, the progress bar and the web view.
 */
class c_2(
    val a: FrameLayout,
    val b: ProgressBar,
    val c: WebView,
)

package com.prinedor.shell.template.databinding

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The views of activity_main: its root, the progress bar and the web view.
 */
class ActivityMainBinding(
    val root: FrameLayout,
    val progressBar: ProgressBar,
    val webView: WebView,
)

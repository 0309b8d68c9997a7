package edgetoedge

import android.view.View
import android.view.Window

/**
 * Before API 30: the decor view's layout flags let content draw behind the system bars.
 */
@Suppress("DEPRECATION")
object LegacyEdgeToEdge {

    private const val LAYOUT_FLAGS =
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (fits) flags and LAYOUT_FLAGS.inv() else flags or LAYOUT_FLAGS
    }
}

package edgetoedge

import android.view.Window

/**
 * API 30 and newer: the window itself says whether the decor fits the system windows.
 */
object Api30EdgeToEdge {

    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        window.setDecorFitsSystemWindows(fits)
    }
}

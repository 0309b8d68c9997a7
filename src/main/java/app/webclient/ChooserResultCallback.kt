package app.webclient

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

import com.ralleza.MainActivity

/**
 * Answers the page's pending file callback, then clears it so the next upload can start.
 */
class ChooserResultCallback(
    private val activity: MainActivity,
) : ActivityResultCallback<Array<Uri>?> {

    override fun onActivityResult(result: Array<Uri>?) {
        activity.fileCallback?.onReceiveValue(result)
        activity.fileCallback = null
    }
}

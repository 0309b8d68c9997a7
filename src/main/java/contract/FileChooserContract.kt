package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

/**
 * Launches the chooser intent of WebChromeClient.FileChooserParams as it is, and gives the picked
 * Uris, or null when the pick was cancelled.
 */
class FileChooserContract : ActivityResultContract<Intent, Array<Uri>?>() {

    override fun createIntent(context: Context, input: Intent) = input

    // Parsed here: FileChooserParams.parseResult needs the WebView provider.
    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val clip = intent.clipData
        if (clip != null) return Array(clip.itemCount) { clip.getItemAt(it).uri }
        return intent.data?.let { arrayOf(it) }
    }
}

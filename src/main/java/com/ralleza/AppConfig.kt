package com.ralleza

import android.content.Context
import android.net.Uri

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

/**
 * Konfigurasi app: URL target dan nama app.
 */
data class AppConfig(
    val url: String,
    val appName: String,
) {

    companion object {
        private const val CONFIG_ASSET = "config.json"

        /**
         * Fallback url and appName values; a URL must be absolute, because MainActivity passes url
         * straight to loadUrl.
         */
        private const val DEFAULT_URL = "https://www.example.com"
        private const val DEFAULT_NAME = "WebShell"

        /**
         * Reads CONFIG_ASSET from the app's assets; a missing file takes both defaults.
         */
        fun load(context: Context): AppConfig {
            val json = try {
                context.assets.open(CONFIG_ASSET).bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                ""
            }
            return parse(json)
        }

        /**
         * Reads the keys url and appName; a blank value, a url that is not absolute, or text
         * that is not JSON takes the default.
         */
        fun parse(json: String): AppConfig {
            val obj = try {
                JSONObject(json)
            } catch (e: JSONException) {
                JSONObject()
            }
            val url = obj.optString("url")
            val appName = obj.optString("appName")
            return AppConfig(
                if (Uri.parse(url).isAbsolute) url else DEFAULT_URL,
                appName.ifBlank { DEFAULT_NAME },
            )
        }
    }
}

package com.ralleza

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
    }
}

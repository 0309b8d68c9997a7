package com.ralleza

import android.app.Application

/**
 * Loads the app's configuration once, when the app starts.
 */
class Web2AppApplication : Application() {

    lateinit var appConfig: AppConfig

    override fun onCreate() {
        super.onCreate()
        appConfig = AppConfig.load(this)
    }
}

/*
 * Shows a launch screen titled with the configured app name. After 400 ms on the main thread it
 * runs SplashStep with 3 and this activity.
 */
package com.ralleza

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.ComponentActivity

@SuppressLint("CustomSplashScreen")
class SplashActivity : ComponentActivity() {
    companion object {
        const val INIT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as Web2AppApplication
        title = app.appConfig.appName
        Handler(Looper.getMainLooper()).postDelayed(SplashStep(3, this), 400)
    }
}

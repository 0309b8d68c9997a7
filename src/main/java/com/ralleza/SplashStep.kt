package com.ralleza

import android.app.Activity
import android.content.Intent

/**
 * A step that SplashActivity posts; step 3 opens MainActivity and closes the splash.
 */
class SplashStep(
    private val step: Int,
    private val activity: Activity,
) : Runnable {

    override fun run() {
        if (step == 3) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}

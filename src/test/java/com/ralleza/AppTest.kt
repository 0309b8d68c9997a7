/*
 * Checks under Robolectric that the splash shows the configured name and opens MainActivity after
 * 400 ms, and that AppConfig reads the bundled configuration but falls back to defaults field by
 * field.
 */
package com.ralleza

import android.content.ContextWrapper
import android.content.res.AssetManager
import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun splashShowsNameThenOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertEquals("Example Site", splash.title)
        // Idling 399 ms and then 1 more pins the hand-off at exactly 400 ms: nothing starts
        // earlier, and then MainActivity is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun configReachesAppWithFallbacks() {
        val app = RuntimeEnvironment.getApplication() as Web2AppApplication
        assertEquals(AppConfig("https://example.org/", "Example Site"), app.appConfig)
        // With an empty AssetManager no config asset can be read, so load returns both defaults.
        val noAssets = object : ContextWrapper(app) {
            override fun getAssets() = AssetManager()
        }
        assertEquals(AppConfig("https://www.example.com", "WebShell"), AppConfig.load(noAssets))
        assertEquals(
            AppConfig("https://www.example.com", "WebShell"),
            AppConfig.parse("""{"url": " ", "appName": " "}"""),
        )
        // shop.example.org is replaced by the default url while the valid appName is kept, so each
        // field falls back on its own.
        assertEquals(
            AppConfig("https://www.example.com", "Shop"),
            AppConfig.parse("""{"url": "shop.example.org", "appName": "Shop"}"""),
        )
    }
}

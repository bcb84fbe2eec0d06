/*
 * Robolectric tests of app start: each builds the splash activity, advances the main looper three
 * seconds, checks that MainActivity was started, then builds it from that intent and reads its tab
 * titles. One test first saves an admin login and expects AdminAdapter; the other draws the window
 * into a PNG.
 */
package com.lanlenor.shabdavaibhav

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanlenor.shabdavaibhav.activity.MainActivity
import com.lanlenor.shabdavaibhav.activity.SplashActivity
import com.lanlenor.shabdavaibhav.adapter.AdminAdapter
import com.lanlenor.shabdavaibhav.utils.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private fun launch(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the paused looper's clock on three seconds so the splash's delayed work runs; work
        // set for later stays queued and nextStartedActivity would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private fun tabs(main: MainActivity): List<String> {
        val layout = main.findViewById<TabLayout>(R.id.tabLayout)
        return (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun splashOpensAdminTabsWhenIsloginIsTrue() {
        TestData.signIn(true, admin = true)
        val main = launch()
        assertTrue(main.findViewById<ViewPager>(R.id.viewPager).adapter is AdminAdapter)
        assertEquals(listOf("Text", "Image", "Video"), tabs(main))
    }

    @Test
    fun splashOpensReaderTabs() {
        val main = launch()
        assertEquals(listOf("Text", "Image", "Video"), tabs(main))
        println("Showing: ${main.javaClass.simpleName}, tabs: ${tabs(main).joinToString()}")
        val root = main.window.decorView
        // createBitmap throws for a zero width or height, so this relies on setup() having laid
        // out the window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory; the target folder must exist, or opening the stream
        // throws.
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality argument is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

/*
 * Robolectric checks of the main activity. Each test launches it, drives it by direct calls or
 * menu items, and settles the main looper before it checks the fragment, the drawer or the
 * on-screen texts. One test also draws the screen to a PNG. The helpers read visible texts and run
 * drawer animations.
 */
package com.soltatec.evosporttimer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import app.maintime.MainTimeFragment
import com.soltatec.evosporttimer.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    /** The start: the timer screen shows the first default workout, its first exercise and the clock. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsTimerScreen() {
        val activity = launch()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_content)
        assertTrue(fragment is MainTimeFragment)
        val decor = activity.window.decorView
        // Polls until both default names are on screen, so the checks below run after the workout
        // has loaded.
        idleUntil { "Quick start" in visibleTexts(decor) && "Warm up" in visibleTexts(decor) }
        val texts = visibleTexts(decor)
        println("Texts on screen: $texts")
        // The failure message is the whole text list, so a missing clock shows what was on screen
        // instead.
        assertTrue(texts.toString(), "00:00" in texts)

        // The decor must already be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the test's working directory; mkdirs creates the screenshots
        // folder if it is absent.
        val out = File("target/screenshots/main.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    /** The toolbar's home button opens the drawer; Back then closes it instead of offering to exit. */
    @Test
    fun homeOpensTheDrawerAndBackClosesIt() {
        val activity = launch()
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        activity.settle()
        assertTrue(activity.drawer.isDrawerOpen(GravityCompat.START))
        activity.onBackPressed()
        activity.settle()
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START))
        // Proves Back was used up by the drawer: no exit dialog fragment was added.
        assertTrue(activity.supportFragmentManager.fragments.none { it is app.dialogs.ExitDialogFragment })
    }

    /** Runs the drawer's slide to its end, a frame (draw pass: computeScroll) every 16 ms. */
    private fun MainActivity.settle() = repeat(60) {
        // Sixty frames of 16 ms give 960 ms of looper time.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE cuts off its whole
     * subtree. Each TextView, buttons included, gives its text unless that text is blank. Other
     * leaf views give nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/*
 * Gives every Robolectric test of the app the same starting point: cleared static singletons, a
 * timer service that cannot be bound, and a record of every MainActivity launched, so each can be
 * torn down afterwards. resetStatics must run before any activity is launched, because otherwise
 * the activity would reuse the cached view-model factory and the singletons left over from an
 * earlier test's Application. Subclasses drive the UI with launch, idle and idleUntil, and
 * idleUntil keeps idling while background threads finish their work.
 */
package com.soltatec.evosporttimer

import android.content.ComponentName
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.services.TimeService
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Base of the app's Robolectric tests: starts MainActivity, idles the main looper, and clears the
 * singletons that would otherwise carry one test's Application into the next (one class loader).
 */
abstract class AppTest {
    /**
     * Every controller that launch() set up, so closeActivities can take each one down even when a
     * test fails midway.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun resetStatics() {
        // The shared AndroidViewModelFactory holds the Application it was made with; nulling it
        // makes the next lookup build a factory for this test's Application.
        setStatic(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        for ((cls, field) in SINGLETONS) {
            // runCatching skips a listed class that is absent or lacks the field, rather than
            // failing every test.
            runCatching { setStatic(Class.forName(cls), field, null) }
        }
        com.appodeal.ads.Appodeal.resetForTest()
        com.explorestack.consent.ConsentManager.resetForTest()
        // As on a device, binding (flags 0) to the timer service that nobody started connects nothing.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, TimeService::class.java))
        // With this off, unbinding does not call onServiceDisconnected back into the screen.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    @After
    fun closeActivities() {
        // Each teardown runs in runCatching, so an activity already destroyed or stuck midway does
        // not stop the rest; the idle afterwards runs work posted during teardown before the
        // RxJava hooks are cleared.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        idle()
        RxJavaPlugins.reset()
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the controller is
     * recorded before the looper idles, so it is torn down even if idling throws.
     */
    fun launch(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity =
        controller.setup().also { controllers += it }.get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [cond] holds; Room and the default-workout import run on other threads. */
    fun idleUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
        // Uses a wall-clock deadline, because the condition waits on other threads and looper time
        // alone cannot bound it.
        val end = System.currentTimeMillis() + timeoutMs
        // Each pass runs the pending main-looper tasks and then sleeps 10 ms so background threads
        // can post results; with the default 5000 ms that is at most about 500 passes.
        while (!cond() && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
        }
        // cond is checked once more, so a condition that became true on the last pass still
        // passes.
        assertTrue("condition not met in ${timeoutMs}ms", cond())
    }

    /**
     * Sets a static field even when it is private; the null receiver is how reflection addresses a
     * static.
     */
    private fun setStatic(cls: Class<*>, name: String, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    companion object {
        /** Static singletons of the app (class, field), cleared before each test. */
        val SINGLETONS = listOf(
            "com.soltatec.evosporttimer.room.EvoRoomDatabase" to "INSTANCE",
            "app.ads.TextSpeaker" to "instance",
            "app.billing.repo.BillingRepository" to "INSTANCE",
            "com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb" to "instance"
        )
    }
}

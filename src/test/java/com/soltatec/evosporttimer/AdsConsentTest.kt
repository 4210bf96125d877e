/*
 * Starts the app under Robolectric with test-only hooks on the ad and consent libraries. It checks
 * when ads are initialized, when the banner shows, that the exit dialog shows a native ad, and the
 * rewarded-video path at the workout limit. Each test redirects RxJava's computation scheduler to
 * a manual TestScheduler, so click throttling only moves on advanceTimeBy, and clears the static
 * ad callback holder so no test sees another's state.
 */
package com.soltatec.evosporttimer

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.CallbackHolder
import app.dialogs.ExitDialogFragment
import app.ui.exercise.WorkoutDetailsFragment
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.appodeal.ads.NativeAd
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream
import com.explorestack.consent.Consent
import com.explorestack.consent.ConsentManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.Workout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsConsentTest : AppTest() {
    /** Click throttling runs on the computation scheduler; this one moves only when told. */
    private val clock = TestScheduler()

    @Before
    fun resetAds() {
        // Static and shared across tests; the video test later expects it to be null once the
        // video ends.
        CallbackHolder.callback = null
        // Installed before launch so every throttled view built during the test uses the manual
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun openWorkouts(activity: MainActivity) {
        // Goes through the menu, so the drawer's listener handles it just as it handles a user
        // tap.
        activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_workouts, 0)
        idle()
    }

    @Test
    fun consentUpdateInitializesAdsOnceWithoutForm() {
        launch()
        // UNKNOWN consent, no form asked for: the update-path initialize, personalized flag true
        assertEquals(1, Appodeal.getInitializeCountForTest())
        assertEquals(true, Appodeal.getConsentForTest())
        assertTrue(Appodeal.isInitialized(Appodeal.NATIVE))
    }

    @Test
    fun consentFormShownWhenManagerAsksAndItsAnswerInitializesAds() {
        // Set before launch so the first consent update already asks for the form.
        ConsentManager.answerForTest(Consent.Status.UNKNOWN, Consent.ShouldShow.TRUE)
        launch()
        // the form closes NON_PERSONALIZED: ads initialized once, without personalization
        assertEquals(1, Appodeal.getInitializeCountForTest())
        assertEquals(false, Appodeal.getConsentForTest())
    }

    @Test
    fun bannerShownForFreeUserOnBannerScreenAndHiddenOnPause() {
        // Kept so the test can drive pause and resume on the same activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = launch(controller)
        openWorkouts(activity)
        val banner = activity.findViewById<BannerView>(R.id.appodealBannerViewWorkoutList)!!
        assertEquals(View.VISIBLE, banner.visibility)
        // Pausing hides the banner, and resume must show it again without reopening the screen.
        controller.pause()
        assertEquals(View.GONE, banner.visibility)
        controller.resume()
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun backOnFirstScreenOpensExitDialogShowingLoadedNativeAdAndItsButtonFinishes() {
        // Loaded before launch so the exit dialog finds an ad when it opens.
        Appodeal.loadNativeAdForTest(NativeAd("Ad title", "Ad text"))
        val activity = launch()
        // The first screen has an empty back stack, so back opens the exit dialog instead of
        // finishing.
        activity.onBackPressed()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ExitDialogFragment::class.java.simpleName) as ExitDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        val ad = dialog.requireView().findViewById<NativeAdViewContentStream>(R.id.native_ad_view_stream)!!
        assertEquals("Ad title", ad.titleView.text.toString())
        // The ad title must use the app's light text colour, not the ad view's default.
        assertEquals(ContextCompat.getColor(activity, R.color.light_text), ad.titleView.currentTextColor)
        assertFalse(activity.isFinishing)
        dialog.requireView().findViewById<TextView>(R.id.tvExitButton)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewAdAtWorkoutLimitOpensNewWorkoutHalfASecondAfterTheVideo() {
        val activity = launch()
        val db = EvoRoomDatabase.getDatabase(activity, GlobalScope)
        runBlocking(Dispatchers.IO) {
            // Seven stored workouts are enough for the add button to show the limit dialog instead
            // of opening a new workout.
            repeat(7) { db.getWorkoutDao().insert(Workout(UUID.randomUUID().toString(), "W$it", null, "#FF0000", Date(), 0, null, 0)) }
        }
        openWorkouts(activity)
        val list = activity.findViewById<RecyclerView>(R.id.rvWorkoutsList)!!
        // The list loads asynchronously, so the add button is only pressed once all seven rows are
        // there.
        idleUntil { (list.adapter?.itemCount ?: 0) >= 7 }
        val fab = activity.findViewById<FloatingActionButton>(R.id.fab)!!

        // no video loaded: the limit dialog offers no ad
        fab.performClick()
        idle()
        var limit = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(View.GONE, limit.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        limit.dismiss()

        // With a video now loaded, the clock moves past the click throttle so the second tap on
        // the add button is not swallowed.
        Appodeal.loadForTest(Appodeal.NON_SKIPPABLE_VIDEO)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        fab.performClick()
        idle()
        limit = ShadowDialog.getLatestDialog() as AlertDialog
        limit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()   // the video plays to its end
        // Once the video has ended the callback holder is cleared, but the new workout screen is
        // not there yet.
        assertNull(CallbackHolder.callback)
        assertNull(activity.supportFragmentManager.findFragmentByTag(WorkoutDetailsFragment::class.java.simpleName))
        // Only after the half-second delay does the details screen appear.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(500))
        assertTrue(activity.supportFragmentManager.findFragmentByTag(WorkoutDetailsFragment::class.java.simpleName) is WorkoutDetailsFragment)
    }
}

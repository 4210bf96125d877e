/*
 * Drives the timer screen and TimeService end to end under Robolectric. setUpTimer seeds Room with
 * two workouts, their exercises and four sound events, routes RxJava's computation scheduler to a
 * TestScheduler, and records every MediaPlayer created. Each test opens MainActivity and presses
 * Play; startService then creates TimeService from the intent the screen started, completes
 * TextToSpeech init and hands the binder to the screen's connections. From there, tick calls the
 * service's tickTask once per second of workout time, so clock text, phases, sounds and
 * notifications are checked deterministically, and click moves the Rx clock past the click
 * throttle before each tap.
 */
package com.soltatec.evosporttimer

import android.app.NotificationManager
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ads.SoundManager
import app.ads.TextSpeaker
import app.exercise.details.ExerciseDetailsFragment
import app.maintime.MainTimeFragment
import com.github.clans.fab.FloatingActionMenu
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.SoundEvent
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.services.TimeService
import com.soltatec.evosporttimer.services.TimeService.TimerPhase
import com.soltatec.evosporttimer.widgets.circleprogress.CircleProgressView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The timer screen and TimeService on a workout of three exercises (the second tap-to-next) with a
 * sound event of each type. Robolectric binds no real service: [startService] does what the
 * system does after Play, and the test drives the ticks itself instead of the service's 1 s timer.
 * Robolectric's TextToSpeech has no default voice: English text is spoken in the device's locale.
 */
@RunWith(RobolectricTestRunner::class)
class TimerTest : AppTest() {
    /**
     * These are getters, so each use reads the running test's Application rather than one captured
     * when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Stands in for the computation scheduler after setUpTimer; time passes for Rx operators such
     * as the click throttle only when a test advances it.
     */
    private val rxClock = TestScheduler()
    /**
     * Every service that startService built, destroyed in tearDownTimer; its size also numbers
     * each startCommand's startId from 1.
     */
    private val services = mutableListOf<ServiceController<TimeService>>()
    private val players = mutableListOf<ShadowMediaPlayer>()
    /**
     * The workout under test: 4 s, then 3 s that wait for a tap, then 3 s; the third argument
     * fixes the order 0, 1, 2.
     */
    private val e1 = ExerciseItem("t-e1", "t-w1", 0, "Run", time = 4, iconResId = 2)
    private val e2 = ExerciseItem("t-e2", "t-w1", 1, "Отжимания", time = 3, tapForGoNext = true)
    private val e3 = ExerciseItem("t-e3", "t-w1", 2, "Планка", time = 3)

    @Before
    fun setUpTimer() {
        // Installed before launch, so every computation-scheduled subscription the screen makes
        // runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { rxClock }
        // phase is static and would otherwise keep whatever phase a previous test ended in.
        TimeService.phase = TimerPhase.STOP_PHASE
        // The pool persists from test to test, so playback counts are cleared to start from zero.
        shadowOf(SoundManager.soundPool).clearPlayed()
        // Collects each MediaPlayer shadow as it is created, so tests can count the sound files
        // played.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        for (path in listOf("file:///music/song.mp3", "file:///rec/voice.mp3")) {
            // Registers both files with a 1000 ms duration and no preparation delay, since
            // ShadowMediaPlayer rejects a data source it has no info for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
        // Sets t-w1 as the current workout and selects a sound between exercises; tests put "-1"
        // here to have none.
        prefs.edit().putString("currentWorkoutKey", "t-w1").putString("sound_between_ex", "3").commit()
        // -1 marks the main-screen tutorial finished so no overlay covers the screen; only the
        // tutorial test sets 0.
        showcaseStatus(-1)
        val db = EvoRoomDatabase.getDatabase(app, GlobalScope)
        // The inserts run on IO and block, so every row exists before any test opens the screen.
        runBlocking(Dispatchers.IO) {
            db.getWorkoutDao().insert(Workout("t-w1", "A timer test", null, "#ff0000", Date(), -1, null, 0))
            db.getWorkoutDao().insert(Workout("t-w2", "A2 second", null, "#00ff00", Date(), -1, null, 0))
            db.getExerciseItemDao().insertArray(e1, e2, e3, ExerciseItem("t-e4", "t-w2", 0, "Прыжки", time = 5))
            // The third argument is the second an event fires at and the last is its type, one
            // event of each type from 0 to 3; types 1 and 3 play the registered files and type 2
            // speaks its text.
            db.getSoundEventDao().insertList(listOf(
                SoundEvent("t-s0", "t-e1", 1, 2, null, 0), SoundEvent("t-s2", "t-e1", 2, -1, "Вперёд", 2),
                SoundEvent("t-s1", "t-e2", 1, -1, "file:///music/song.mp3", 1),
                SoundEvent("t-s3", "t-e2", 2, -1, "file:///rec/voice.mp3", 3)))
        }
    }

    @After
    fun tearDownTimer() {
        // runCatching, because a test may already have destroyed its service.
        services.forEach { runCatching { it.destroy() } }
        RxJavaPlugins.reset()
    }

    private fun showcaseStatus(status: Int) =
        app.getSharedPreferences("material_showcaseview_prefs", 0).edit().putInt("status_main_screen", status).commit()

    /**
     * Waits for the three t-w1 rows, which Room delivers off the main thread.
     */
    private fun open(): MainActivity = launch().also { a -> idleUntil { adapter(a).itemCount == 3 } }

    private fun fragment(a: MainActivity) =
        a.supportFragmentManager.findFragmentByTag(MainTimeFragment::class.java.simpleName) as MainTimeFragment

    private fun adapter(a: MainActivity) = fragment(a).exerciseAdapter!!
    private fun ring(a: MainActivity) = a.findViewById<CircleProgressView>(R.id.progressBar)!!
    private fun clock(a: MainActivity) = a.findViewById<TextView>(R.id.tvMainTime)!!

    /** The FloatingActionMenu's own button: Play / pause. */
    private fun play(a: MainActivity) {
        // The menu's own button is a private field of FloatingActionMenu, reached by reflection;
        // clicking it toggles Play and pause.
        val menu = a.findViewById<FloatingActionMenu>(R.id.famControlPanel)!!
        (FloatingActionMenu::class.java.getDeclaredField("mMenuButton").apply { isAccessible = true }.get(menu) as View).performClick()
        idle()
    }

    private fun click(a: MainActivity, id: Int) {
        rxClock.advanceTimeBy(2, TimeUnit.SECONDS) // past the click throttle
        a.findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * What the system does after Play: creates and starts the service the screen asked for and
     * connects the screen's binding. The service's own timer is stopped after its first tick.
     */
    private fun startService(): TimeService {
        // nextStartedService removes the intent from Robolectric's queue, so each Play is matched
        // by exactly one call here.
        val intent = shadowOf(app).nextStartedService
        // The startId is one more than the number of services already built in this test.
        val controller = Robolectric.buildService(TimeService::class.java, intent).create().startCommand(0, services.size + 1)
        services += controller
        val service = controller.get()
        // Finishes the speaker's TextToSpeech init, which the shadow never does by itself; nothing
        // happens if no speaker exists yet.
        TextSpeaker.instance?.let { shadowOf(it.tts).onInitListener.onInit(TextToSpeech.SUCCESS) }
        // toSet copies the connections before they are notified, so a connection that binds or
        // unbinds during onServiceConnected does not disturb the loop.
        shadowOf(app).boundServiceConnections.toSet().forEach { it.onServiceConnected(intent.component!!, service.onBind(intent)) }
        idleUntil { service.elapsedSeconds == 1 && service.workout != null } // Room hands the data over, the first tick ran
        // With the service's own timer cancelled, tick() is the only clock, and elapsedSeconds
        // stays at 1 until the test ticks.
        service.timer!!.cancel()
        idle()
        return service
    }

    /** A voice for the default language; without one the speaker only toasts. */
    private fun voice() = ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())

    /** The row's holder once the list is laid out. */
    private fun row(rv: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // Scrolls first so the row gets attached, then polls up to 50 times, moving the looper 20
        // ms each time (about 1 s of looper time) for layout to bind it.
        rv.scrollToPosition(position)
        repeat(50) { rv.findViewHolderForAdapterPosition(position)?.let { return it }; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        // Throws if the row is still unbound after the polling.
        return rv.findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Title and text of the notification the service posts under this id, read from its extras.
     */
    private fun notification() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3218).extras.let {
            listOf(it.getString("android.title"), it.getString("android.text")) }

    private fun update(vararg items: ExerciseItem) =
        runBlocking(Dispatchers.IO) { EvoRoomDatabase.getDatabase(app, GlobalScope).getExerciseItemDao().updateArray(*items) }

    /**
     * Runs the service's per-second task on the test thread, idling after each run so the screen's
     * observers update before the next.
     */
    private fun tick(service: TimeService, times: Int = 1) = repeat(times) { service.tickTask!!.run(); idle() }

    private fun touchClock(a: MainActivity) {
        // A single ACTION_DOWN at (1, 1) on the clock, with down and event time both now, is the
        // touch that ends a tap-to-next wait.
        val now = SystemClock.uptimeMillis()
        clock(a).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
    }

    @Test
    fun spinnerListsWorkoutsAndChoosingOneShowsItsExercises() {
        val a = open()
        // The workout picker is the toolbar's only Spinner; single() fails if there are none or
        // several.
        val spinner = fragment(a).toolbar!!.children().filterIsInstance<Spinner>().single()
        assertEquals("A timer test", spinner.selectedItem)
        assertEquals("Run", ring(a).unit)
        assertEquals(4f, ring(a).maxValue)
        assertEquals("00:00", clock(a).text.toString())

        // Index 1 is t-w2, which has one exercise; looper time moves 100 ms before the wait for
        // the list to reload.
        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        idleUntil { adapter(a).itemCount == 1 }
        assertEquals("t-w2", prefs.getString("currentWorkoutKey", null))
        assertEquals("Прыжки", ring(a).unit)
    }

    @Test
    fun playRunsTheForegroundServiceAndTheScreenFollowsEachTick() {
        voice()
        val a = open()
        play(a)
        val service = startService()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(listOf("A timer test running.", "Exercise: Run"), notification())
        assertEquals(TimerPhase.RUN_PHASE, TimeService.phase)
        // startService already ran the first tick, so the clock shows 1 s, and each tick adds one.
        assertEquals("00:01", clock(a).text.toString())
        tick(service)
        assertEquals("00:02", clock(a).text.toString())
        assertEquals(2f, ring(a).value)
        assertTrue(adapter(a).isActive(e1))

        tick(service, 3) // 3, 4, then the switch to the second exercise
        assertEquals("Отжимания", ring(a).unit)
        assertTrue(adapter(a).isActive(e2))
        assertEquals(listOf("A timer test running.", "Exercise: Отжимания"), notification())
        // Both names were spoken because voice() gave TextToSpeech a language; without it the
        // speaker would only toast.
        assertTrue(shadowOf(TextSpeaker.instance!!.tts).spokenTextList.containsAll(listOf("Run", "Отжимания")))

        val first = service.exercisesLD
        services.last().startCommand(0, 2) // Play tapped twice before the screen connected
        // After a repeated start command the service holds a new exercise LiveData, and the
        // screen's observer must have moved off the old one onto it.
        assertFalse(first.hasObservers())
        assertTrue(service.exercisesLD.hasObservers())
    }

    @Test
    fun aCountDownExerciseShowsItsRemainingSecondsAndACountUpOneItsElapsedOnes() {
        // Only e1 counts down: after the first tick it shows 3 of its 4 s, then 2, 1 and 0.
        update(e1.copy(isCountdown = true))
        val a = open()
        play(a)
        val service = startService()
        val shown = mutableListOf(clock(a).text.toString())
        repeat(4) { tick(service); shown += clock(a).text.toString() }
        assertEquals(listOf("00:03", "00:02", "00:01", "00:00", "00:01"), shown) // the last: the second exercise
    }

    @Test
    fun eachExerciseLastsExactlyItsTime() {
        // With no tap to wait for, the run goes 4 + 3 + 3 = 10 s, with switches after 4 and 7.
        update(e2.copy(tapForGoNext = false))
        val a = open()
        play(a)
        val service = startService() // the tick at 0 s ran; tick n comes n seconds after Play
        val switches = mutableListOf<Int>()
        var seconds = 0
        // The 20-second cap ends the loop even if the workout never stops.
        while (TimeService.phase != TimerPhase.STOP_PHASE && seconds < 20) {
            val round = service.currentRound
            tick(service)
            seconds++
            if (service.currentRound != round) switches += seconds
        }
        assertEquals(listOf(4, 7), switches)
        assertEquals(10, seconds)
    }

    @Test
    fun playPausesResumesAndStopEndsTheServiceSoPlayStartsAnew() {
        val a = open()
        play(a)
        val service = startService()
        // A second tap on the same button pauses, so the next tick leaves tickCount at 1.
        play(a)
        assertEquals(TimerPhase.PAUSE_PHASE, TimeService.phase)
        tick(service)
        assertEquals(1, service.tickCount)
        play(a)
        tick(service)
        assertEquals(2, service.tickCount)

        click(a, R.id.fabStop)
        assertEquals(TimeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        services.last().destroy() // what stopService does
        // Once the service is gone, the screen resets the ring to 0 and disables Stop.
        assertEquals(0f, ring(a).value)
        assertFalse(a.findViewById<View>(R.id.fabStop)!!.isEnabled)

        play(a)
        val again = startService()
        assertEquals(TimerPhase.RUN_PHASE, TimeService.phase)
        // The new service starts again from round 1.
        assertEquals(1, again.currentRound)
    }

    @Test
    fun aTimerScreenMadeAgainAfterItsTimerEndedStartsAnewOnPlay() {
        val a = open()
        play(a)
        startService()
        val f = fragment(a)
        a.supportFragmentManager.beginTransaction().detach(f).commitNow() // the view goes and unbinds
        services.last().get().stopTimer() // the workout ends meanwhile
        services.last().destroy()
        a.supportFragmentManager.beginTransaction().attach(f).commitNow()
        idleUntil { adapter(a).itemCount == 3 }
        play(a)
        // Play must start the service again, not only bind to one that no longer runs.
        assertEquals(TimeService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun nextMovesOnAtOnceOrAsksToRunTheTimerFirst() {
        val a = open()
        // Before Play there is no running timer, so Next only shows the toast.
        click(a, R.id.ivNext)
        assertEquals(app.getString(R.string.run_timer_before), ShadowToast.getTextOfLatestToast())

        play(a)
        val service = startService()
        click(a, R.id.ivNext)
        assertEquals(2, service.currentRound)
        assertEquals("Отжимания", ring(a).unit)
    }

    @Test
    fun tapToNextExerciseWaitsWithBlinkingClockAndAlertUntilTouched() {
        prefs.edit().putString("sound_between_ex", "-1").commit()
        val a = open()
        play(a)
        val service = startService()
        tick(service, 3 + 3) // seconds 2-4 of the first, then the switch (second 1) and seconds 2-3 of the second
        // This tick comes at the end of the tap exercise's 3 s, and it enters the wait instead of
        // switching.
        tick(service)
        assertEquals(TimerPhase.WAITE_TAP_NEXT_PHASE, TimeService.phase)
        // The blinking is a running animation set on the clock view.
        assertNotNull(clock(a).animation)
        // The alert sounds exactly once when the wait begins.
        assertEquals(1, shadowOf(SoundManager.soundPool).getResourcePlaybacks(R.raw.alert).size)
        // While waiting, a further tick leaves the timer on round 2.
        tick(service)
        assertEquals(2, service.currentRound)

        touchClock(a)
        // After the touch, the next tick moves the timer on to round 3.
        tick(service)
        assertEquals(3, service.currentRound)
        assertEquals("Планка", ring(a).unit)
    }

    @Test
    fun lastExerciseStopsTheTimerUnlessRepeatIsOn() {
        val a = open()
        // One tap on repeat stores -1 in repeatWorkoutMode, and with that the end of the last
        // exercise goes back to the first.
        click(a, R.id.ivRepeateWorkout)
        assertEquals(-1, prefs.getInt("repeatWorkoutMode", 0))
        play(a)
        val service = startService()
        tick(service, 3 + 3 + 1) // to 4 s, the switch and on to 3 s, then the wait for a touch
        touchClock(a)
        tick(service, 3 + 1) // the switch to the third and on to its 3 s, then past its end
        // After the third exercise the workout starts over at round 1 with e1.
        assertEquals(1, service.currentRound)
        assertEquals("Run", ring(a).unit)

        // A second tap turns repeat off, so the next pass ends with the service stopping itself.
        click(a, R.id.ivRepeateWorkout)
        tick(service, 3 + 3 + 1)
        touchClock(a)
        tick(service, 3 + 1)
        assertEquals(TimerPhase.STOP_PHASE, TimeService.phase)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(a.findViewById<View>(R.id.fabStop)!!.isEnabled)
    }

    @Test
    fun soundsBetweenExercisesCountdownAndEachEventAtItsSecond() {
        voice()
        val a = open()
        play(a)
        val service = startService()
        // The pool's playbacks are counted per raw resource.
        val pool = shadowOf(SoundManager.soundPool)
        assertEquals(1, pool.getResourcePlaybacks(R.raw.gong2).size) // between exercises, at the start
        assertEquals(1, pool.getResourcePlaybacks(R.raw.gong).size) // type 0 at second 1
        tick(service)
        val tts = shadowOf(TextSpeaker.instance!!.tts)
        assertEquals("Вперёд", tts.lastSpokenText) // type 2 at second 2, flushing the queue
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.queueMode)
        tick(service, 2)
        assertEquals(3, pool.getResourcePlaybacks(R.raw.beep7).size) // seconds 2, 3, 4 of 4
        tick(service, 2) // the switch with second 1, then second 2 of the second exercise
        assertEquals(2, pool.getResourcePlaybacks(R.raw.gong2).size)
        assertEquals(2, players.size) // types 1 and 3: the files
        // Both file events started a MediaPlayer that is still playing.
        assertTrue(players.all { it.state == ShadowMediaPlayer.State.STARTED })

        prefs.edit().putString("sound_between_ex", "-1").commit() // none
        // Two ticks reach the end of the tap exercise; the touch and one tick then move to round 3
        // with no new gong2.
        tick(service, 2)
        touchClock(a)
        tick(service)
        assertEquals(3, service.currentRound)
        assertEquals(2, pool.getResourcePlaybacks(R.raw.gong2).size)
    }

    @Test
    fun listAddsEditsMovesDeletesAndOpensExercises() {
        val a = open()
        val f = fragment(a)
        // Adding from the menu opens a dialog whose done icon stores the typed title; the new
        // exercise takes the fragment's default duration.
        shadowOf(a).clickMenuItem(R.id.action_add_exercise)
        idle()
        val addDialog = ShadowDialog.getLatestDialog() as AlertDialog
        addDialog.findViewById<EditText>(R.id.etValue)!!.setText("Новое")
        addDialog.findViewById<View>(R.id.done_icon)!!.performClick()
        idleUntil { adapter(a).itemCount == 4 }
        assertEquals("Новое", adapter(a).items[3].title)
        assertEquals(f.defaultDuration, adapter(a).items[3].time)

        val rv = a.findViewById<RecyclerView>(R.id.rvCurrentExercises)!!
        // Moves Rx time past the click throttle before the tap on the row's time.
        rxClock.advanceTimeBy(2, TimeUnit.SECONDS)
        row(rv, 0).itemView.findViewById<View>(R.id.tvTime).performClick()
        idle()
        // The duration picker is a DialogFragment tagged "dialog"; its first NumberPicker holds
        // minutes and its second seconds, so 0 and 45 give 45 s.
        val durationDialog = (f.parentFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        val pickers = durationDialog.window!!.decorView.descendants().filterIsInstance<NumberPicker>()
        pickers[0].value = 0
        pickers[1].value = 45
        durationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { adapter(a).items[0].time == 45 }
        // The time just set also becomes the default duration for later additions.
        assertEquals(45, f.defaultDuration)

        // ItemTouchHelper attaches itself as an item decoration, and its private callback is read
        // by reflection so drag and swipe can be called directly.
        val touch = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touch) as ItemTouchHelper.Callback
        val first = row(rv, 0)
        // Moves row 0 onto row 1, and clearView then ends the drag; only after that is the new
        // order, e2 before e1, expected in the view model.
        callback.onMove(rv, first, row(rv, 1))
        callback.clearView(rv, first)
        idleUntil { f.viewModel.exerciseItems.value!!.map { it.id }.take(2) == listOf("t-e2", "t-e1") }
        // A left swipe on the top row, now e2, removes it, leaving e1, e3 and the added exercise.
        callback.onSwiped(row(rv, 0), ItemTouchHelper.LEFT)
        idleUntil { f.viewModel.exerciseItems.value!!.map { it.id } == listOf("t-e1", "t-e3", adapter(a).items[2].id) }

        // RxJava errors are collected instead of crashing, to show that the click below raises
        // none.
        val errors = mutableListOf<Throwable>().also { e -> RxJavaPlugins.setErrorHandler { e += it } }
        val top = row(rv, 0)
        adapter(a).setSelectedItem(null) // the rows have no position until the next layout
        top.itemView.performClick()
        assertEquals(emptyList<Throwable>(), errors)
        // Once the throttle window has passed, a click on a laid-out row opens the exercise
        // details.
        rxClock.advanceTimeBy(2, TimeUnit.SECONDS)
        row(rv, 0).itemView.performClick()
        idle()
        assertNotNull(a.supportFragmentManager.findFragmentByTag(ExerciseDetailsFragment::class.java.simpleName))
    }

    @Test
    fun firstRunTutorialShowsEachStepOnceAndIsStoredAsFinished() {
        // 0 starts the tutorial from its first step.
        showcaseStatus(0)
        val a = open()
        var shown = 0
        while (true) {
            // Each step gets 500 ms of looper time to show its overlay; the loop ends when no
            // overlay remains.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val overlay = a.window.decorView.descendants().filterIsInstance<MaterialShowcaseView>().firstOrNull() ?: break
            overlay.performClick()
            shown++
        }
        // Eight steps each appeared once, and status -1 was then stored as finished.
        assertEquals(8, shown)
        assertEquals(-1, app.getSharedPreferences("material_showcaseview_prefs", 0).getInt("status_main_screen", 0))
    }

    /**
     * Direct children only; descendants walks the tree depth first and includes the view itself.
     */
    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.children()?.flatMap { it.descendants() } ?: emptyList())
}

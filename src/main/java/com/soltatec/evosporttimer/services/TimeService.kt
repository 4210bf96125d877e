/*
 * This service runs a workout's exercise timer. Clients can bind to it, and it can also be
 * started, and it keeps running in the foreground. Each start reads the current workout key from
 * preferences, shows a foreground notification, and observes the workout and its exercises through
 * LiveData. The first non-empty exercise list creates a java.util.Timer that runs a TimerTick
 * every second, and posts the first TimerStateEvent on the EventBus. The 1-based currentRound
 * selects the current exercise; nextActiveExercise skips zero-time entries, and stopTimer ends the
 * run and stops the service. The companion phase is shared state, and a partial wake lock is held
 * from onCreate until onDestroy.
 */
package com.soltatec.evosporttimer.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ads.SoundManager
import app.ads.TextSpeaker
import app.timer.TimerTick
import app.prefs.AppUtils
import app.prefs.readPreference
import unnamed.PronouncingPrefReader
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.ExerciseWithSoundEvents
import com.soltatec.evosporttimer.room.ExerciseWithSoundEventsDao
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

class TimeService : Service() {

    // Binder given to clients
    private val binder = LocalBinder()

    /**
     * The SupervisorJob keeps a failed child coroutine from cancelling the rest of this
     * Main-dispatcher scope handed to the database.
     */
    private var job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Main)
    init {
        EvoRoomDatabase.getDatabase(Application.instance, scope).getExerciseItemDao()
    }
    /**
     * Both DAOs are fetched when the service object is constructed, so Application.instance must
     * already be set by then.
     */
    private val exerciseDao: ExerciseWithSoundEventsDao = EvoRoomDatabase.getDatabase(Application.instance, scope).getExerciseWithSoundEventsDao()
    private val workoutDao: WorkoutDao = EvoRoomDatabase.getDatabase(Application.instance, scope).getWorkoutDao()
    /**
     * Only workoutObserver sets this; while it is null, notifyExercise does nothing.
     */
    var workout: Workout? = null

    companion object {
        @Volatile
        var phase = TimerPhase.STOP_PHASE
    }

    @Volatile
    var isActive = false
    @Volatile
    var isStopping = false
    var elapsedSeconds = 0
    var currentExercise: ExerciseWithSoundEvents? = null
    /**
     * This is the sum of all exercise times, recomputed on every list change; times 30, 0 and 45
     * give 75.
     */
    var totalDuration = 0
    lateinit var exercisesLD: LiveData<List<ExerciseWithSoundEvents>>
    /**
     * This stays empty until the observer delivers a list; it is indexed with currentRound-1.
     */
    var exercises: List<ExerciseWithSoundEvents> = ArrayList()
    lateinit var workoutLD: LiveData<Workout>

    // timer

    var tickTask: TimerTask? = null
    var timer: Timer? = null

    @Volatile
    var currentRound = 1

    @Volatile
    var tickCount = 0

    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Clients bound in the same process use getService to call the service directly.
     */
    inner class LocalBinder: Binder() {
        fun getService(): TimeService = this@TimeService
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Evotimer:WakeLock")
        // The timeout is 10*60*60*1000 = 36,000,000 ms, so the lock lapses on its own if onDestroy
        // never releases it.
        wakeLock?.acquire(10*60*60*1000L /*10 hours*/)
    }

    /**
     * Starting at currentRound, this skips exercises whose time is 0 by advancing the round and
     * recursing, and returns the first non-zero entry without moving further. If the last exercise
     * has time 0, it stops the timer and returns null. For example, with times [30, 0, 0] and
     * round 2, it moves to round 3, finds it is the last, and stops. currentRound must lie within
     * 1..exercises.size.
     */
    fun nextActiveExercise(): ExerciseWithSoundEvents? {
        var entry: ExerciseWithSoundEvents? = exercises[currentRound-1]
        if (entry?.exercise?.time == 0) {
            if(currentRound == exercises.size) {
                stopTimer()
                return null
            }
            else {
                currentRound++
                entry = nextActiveExercise()
            }
        }
        return entry
    }

    /**
     * play sound between exercises case choose sound option in settings is enable
     */
    fun playSoundBetweenExercises() {
        val soundNumStr = readPreference(this, SoundBetweenExercisesReader)!!
        // A negative stored number turns the sound off; 0 or above selects the pool sound to play.
        if (soundNumStr.toInt() >= 0) SoundManager.playPoolSound(soundNumStr.toInt())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val workoutKey = readPreference(this, CurrentWorkoutKeyReader)
        // Notification id 3218 matches notifyExercise, so later updates replace this placeholder
        // text.
        startForeground(3218, AppUtils.buildTimerNotification(applicationContext, " running", "Exercise: "))
        // A repeated start first takes the observers off the LiveData of the start before.
        if (this::exercisesLD.isInitialized) {
            exercisesLD.removeObserver(exercisesObserver)
            workoutLD.removeObserver(workoutObserver)
        }
        // A workout key must already be stored when the service is started.
        exercisesLD = exerciseDao.findByWorkoutId(workoutKey!!)
        exercisesLD.observeForever(exercisesObserver)
        workoutLD = workoutDao.observeById(workoutKey)
        workoutLD.observeForever(workoutObserver)
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY
    }

    private val exercisesObserver = object : Observer<List<ExerciseWithSoundEvents>> {
        override fun onChanged(exercisesList: List<ExerciseWithSoundEvents>?) {
            AppUtils.logDebug("Exercises ws changed")
            exercisesList?.let { exercises = it
                // The timer == null check means only the first non-empty list starts timing; later
                // list changes never restart it.
                if (timer == null && exercises.isNotEmpty()) {
                    currentExercise = exercises[0]
                    // false makes the Timer thread a non-daemon thread.
                    timer = Timer(false)
                    timer?.let {
                        SystemClock.elapsedRealtime()
                        currentExercise = exercises[0]

                        currentExercise?.let {
                            phase = TimerPhase.RUN_PHASE
                            EventBus.getDefault().post(TimerStateEvent(TimerState(currentExercise!!.exercise, elapsedSeconds, currentRound)))
                            playSoundBetweenExercises()
                            notifyExercise()
                            // When title pronouncing is on, a single shared TextSpeaker is created
                            // lazily and reused.
                            if (readPreference(this@TimeService, PronouncingPrefReader.PRONOUNCING_TITLE_READER)) {
                                var speaker = TextSpeaker.instance
                                if (speaker == null) {
                                    speaker = TextSpeaker()
                                    TextSpeaker.instance = speaker
                                }
                                speaker.speak(currentExercise!!.exercise.title!!, 500, false)
                            }
                        }
                        // Delay 0 and period 1000 ms make the first tick run at once and the
                        // following ones once per second.
                        tickTask = TimerTick(this@TimeService).also { task -> it.scheduleAtFixedRate(task, 0L, 1000L) }
                    }
                }
                // After a list change, the current exercise is re-read for the same round; if the
                // list has shrunk below currentRound, the old entry is kept.
                currentExercise?.let { if (exercises.size >= currentRound) { currentExercise = exercises[currentRound-1] } }
                totalDuration = exercises.map { it.exercise.time }.sum()
            }
        }
    }

    private val workoutObserver = object : Observer<Workout> {
        override fun onChanged(liveWorkout: Workout?) {
            liveWorkout?.let { workout = it }
            // The workout may load after the timer has started.
            if (phase != TimerPhase.STOP_PHASE) notifyExercise()
        }
    }

    /**
     * Names the workout and the current exercise in the timer notification, as each switch does,
     * once both have loaded.
     */
    fun notifyExercise() {
        // The notification is updated only once both the workout and the current exercise are
        // known.
        val name = workout?.name ?: return
        val exercise = currentExercise ?: return
        NotificationManagerCompat.from(applicationContext).notify(3218,
            AppUtils.buildTimerNotification(applicationContext, "$name running.", "Exercise: " + exercise.exercise.title))
    }

    override fun onDestroy() {
        super.onDestroy()
        tickTask?.cancel()
        timer?.cancel()
        wakeLock?.release()
        phase = TimerPhase.STOP_PHASE
        exercisesLD.removeObserver(exercisesObserver)
        workoutLD.removeObserver(workoutObserver)
    }


    /**
     * These readers are functions of SharedPreferences that are handed to readPreference; the
     * sound setting defaults to "0".
     */
    object SoundBetweenExercisesReader: (SharedPreferences) -> String? {
        override fun invoke(prefs: SharedPreferences): String? = prefs.getString("sound_between_ex", "0")
    }

    object CurrentWorkoutKeyReader: (SharedPreferences) -> String? {
        override fun invoke(prefs: SharedPreferences): String? = prefs.getString("currentWorkoutKey", "")
    }

    /**
     * The timer is cancelled before stopSelf, so no tick runs while the service shuts down.
     * TimerEndEvent carries the round the run ended on. Cancelling again in onDestroy has no
     * effect, because both cancel calls can be repeated.
     */
    fun stopTimer() {
        tickTask?.cancel()
        timer?.cancel()
        stopSelf()
        EventBus.getDefault().post(TimerEndEvent(currentRound))
        phase = TimerPhase.STOP_PHASE
        AppUtils.logDebug("TimeService Last round stopService")
    }

    enum class TimerPhase(val value: Int) {
        PAUSE_PHASE(0),
        RUN_PHASE(2),
        STOP_PHASE(3),
        WAITE_TAP_NEXT_PHASE(4)
    }

    /**
     * The phase default is read when the object is built, so each TimerState is a snapshot of the
     * shared phase.
     */
    class TimerState(
        var exerciseItem: ExerciseItem? = null,
        var elapsedSeconds: Int,
        var round: Int,
        var phase: TimerPhase = TimeService.phase
    )
    class TimerStateEvent(var timerState: TimerState)
    class TimerEndEvent(var round: Int)
    class ExerciseEntry(var exerciseItem: ExerciseItem, var round: Int)
    class SetTimeEvent(val exerciseSeconds: Int, val workoutSeconds: Int, val totalDuration: Int)

    class WaitTapToNextEvent
}

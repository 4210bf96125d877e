/*
 * Drives a workout timer view by talking to TimeService in two ways: through a service binding and
 * through EventBus events. bindTimeService creates the ServiceConnection, attaches to a service
 * that is already running and registers for events. On Play, togglePlayPause starts the service in
 * the foreground and binds it; the other buttons flip the shared static TimeService.phase between
 * run, pause and wait-for-tap. Events posted by the service are forwarded to the view on the main
 * thread. The bound flag and timeService track the connection, and setWorkout must run before
 * stopTimer or a TimerEndEvent arrives.
 */
package app.maintime

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.ads.TextSpeaker
import app.mvp.BasePresenter
import app.prefs.AppUtils
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.ExerciseWithSoundEvents
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.services.TimeService
import app.utils.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Every view call goes through view?., so each one does nothing while no view is attached.
 */
class MainTimePresenter : WorkoutPresenter, BasePresenter<WorkoutViewCallbacks>() {
    /**
     * Assigned only from the binder in onServiceConnected and cleared in unbindTimeService;
     * several methods test it before changing the phase.
     */
    private var timeService: TimeService? = null

    // set when the TimeService connects, reset when it disconnects
    private var bound = false

    /**
     * Keeps its previous value (0 at first) when showWorkoutList finds no workout with the current
     * id.
     */
    private var currentWorkoutIndex: Int = 0
    /**
     * selectPosition reads this, so showWorkoutList must have run first, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var workoutList: List<Workout>
    /**
     * togglePlayPause reuses this same connection for its foreground bind, so onServiceConnected
     * handles both kinds of binding.
     */
    private var serviceConnection : ServiceConnection? = null
    override fun setViewModel(viewModel: MainTimeViewModel) {

    }

    /**
     * Binds with flags 0, so it attaches to a running service but never creates one. It also sets
     * serviceConnection, which togglePlayPause dereferences with !!.
     */
    override fun bindTimeService() {
        // controlling the TimeService
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                AppUtils.logDebug("MainTimeFragment onServiceConnected")
                // The cast holds only for TimeService's in-process LocalBinder; any other IBinder
                // throws ClassCastException.
                val binder = service as TimeService.LocalBinder
                timeService = binder.getService()

                bound = true
                // The view gets the current exercise, elapsed seconds and round so it can show a timer that
                // was already running. The state is null only when timeService is null.
                view?.apply {
                    var exerciseItem : ExerciseItem? = null
                    var state : TimeService.TimerState? = null
                    if ((timeService) != null) {
                        // exerciseItem stays null while the service has no current exercise.
                        exerciseItem = (timeService)!!.currentExercise?.exercise
                        state =
                            TimeService.TimerState(exerciseItem, (timeService)!!.elapsedSeconds, (timeService)!!.currentRound)
                    }
                    applyTimerState(state)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                AppUtils.logDebug("MainTimeFragment onServiceDisconnected")
                bound = false
            }
        }

        // With no view attached nothing is bound, but the EventBus registration below still
        // happens.
        view?.requireAppContext()?.also {
            Intent(view?.requireAppContext(), TimeService::class.java).apply {
                it.bindService(this, serviceConnection!!, 0)
            }
        }
        // EventBus throws on a second register, so call unbindTimeService before calling this again.
        EventBus.getDefault().register(this)
    }

    /**
     * currentWorkout must be set by setWorkout before this runs, or getWorkout throws. Speech
     * in progress is stopped along with the service.
     */
    override fun stopTimer() {
        val intent = Intent(view?.requireAppContext(), TimeService::class.java)
        view?.requireAppContext()?.stopService(intent)
        view?.showTimerStopped(getWorkout())
        // The service is gone after the stop, so the next Play starts and binds anew.
        bound = false
        TextSpeaker.instance?.tts?.stop()
    }

    /**
     * Undoes bindTimeService. unbindService throws if this connection was never bound. No disconnect
     * callback follows an unbind, so the binding is forgotten here.
     */
    override fun unbindTimeService() {
        EventBus.getDefault().unregister(this)
        if (serviceConnection != null) {
            view?.requireAppContext()?.unbindService(serviceConnection!!)
        }
        bound = false
        timeService = null
    }

    override fun isTimerRunning(): Boolean {
        // Needs a live service reference and any phase but STOP, so PAUSE_PHASE and
        // WAITE_TAP_NEXT_PHASE both count as running.
        return timeService != null && (TimeService.phase != TimeService.TimerPhase.STOP_PHASE)
    }

    /**
     * Read by getWorkout from stopTimer and onWorkoutEndEvent; setWorkout must assign it before
     * either runs.
     */
    lateinit var currentWorkout: Workout

    override fun getWorkout(): Workout {
        return currentWorkout
    }

    override fun goToNextExercise() {
        if (isTimerRunning() && timeService != null) {
            // Throws if the service is running but has no current exercise.
            val exerciseEntry: ExerciseWithSoundEvents = timeService!!.currentExercise!!
            // tickCount is set to the exercise's full time, then tickTask runs at once rather than
            // at its next scheduled tick.
            timeService!!.tickCount = exerciseEntry.exercise.time


            TextSpeaker.instance?.speak("", 0, true)

            AppUtils.logDebug("goToNextExercise " + SystemClock.elapsedRealtime())
            timeService!!.tickTask?.run()

        } else {
            // Shown whenever no service is held or the phase is STOP.
            ToastHelper.showToast(
                Application.instance!!,
                R.string.run_timer_before
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetTimeEvent(event: TimeService.SetTimeEvent) {
        // Time events that arrive in STOP_PHASE are ignored, so the view keeps the stopped
        // display.
        if (TimeService.phase != TimeService.TimerPhase.STOP_PHASE) {
            view?.showTimerState(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartNextItemEvent(event: TimeService.ExerciseEntry) {
        AppUtils.logDebug("Received onStartNextItemEvent: " + event.round)
        // Both calls get the same exercise and round, so the current-exercise display and the list
        // highlight agree.
        view?.showCurrentExercise(event.exerciseItem, event.round)
        view?.highlightExercise(event.exerciseItem, event.round)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartWorkoutEvent(event: TimeService.TimerStateEvent) {
        view?.applyTimerState(event.timerState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorkoutEndEvent(event: TimeService.TimerEndEvent) {
        AppUtils.logDebug("Received TimerEndEvent: " + event.round)
        view?.showTimerStopped(getWorkout())
        // Clearing bound lets the next Play in STOP_PHASE start and bind the service again,
        // instead of showing the already-started toast.
        bound = false
    }

    /**
     * The wait is cleared by onTouchDown or by togglePlayPause in WAITE_TAP_NEXT_PHASE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaiteTapToNextEvent(event: TimeService.WaitTapToNextEvent) {

        AppUtils.logDebug("Received onWaiteTapToNextEvent")
        view?.showWaitingForTap(true)
    }

    override fun onTouchDown() {
        if (TimeService.phase == TimeService.TimerPhase.WAITE_TAP_NEXT_PHASE) {
            // The phase is tested again together with timeService. With no service, the phase
            // stays WAITE_TAP_NEXT, but the wait indicator below is still hidden.
            if (timeService != null && TimeService.phase == TimeService.TimerPhase.WAITE_TAP_NEXT_PHASE) {
                TimeService.phase = TimeService.TimerPhase.RUN_PHASE
                // Resuming sets both the static phase and the service's isActive, the same pair
                // togglePlayPause sets for this phase.
                timeService!!.isActive = true
            }
            view?.showWaitingForTap(false)
        }

    }

    override fun selectPosition(position: Int) {
        val context = Application.instance!!.applicationContext
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // Only the id is saved, under the key that MainTimeViewModel's currentWorkoutIdPref reads.
        // A position outside workoutList throws IndexOutOfBoundsException.
        editor.putString("currentWorkoutKey", workoutList[position].id)
        editor.apply()
    }

    override fun showWorkoutList(currentWorkoutId: String, workoutList: List<Workout>) {
        this.workoutList = workoutList
        val workoutNames = ArrayList<String>(workoutList.size)

        workoutList.forEach { workout ->
            if (workout.id == currentWorkoutId) {
                // indexOf returns the first equal element. For example, ids [a, b, c] with current
                // id b give index 1.
                currentWorkoutIndex = workoutList.indexOf(workout)
            }
            workoutNames.add(workout.name)
        }

        view?.showWorkoutNames(workoutNames)
        view?.selectWorkoutPosition(currentWorkoutIndex)
    }

    override fun setWorkout(workout: Workout) {
        this.currentWorkout = workout
    }

    override fun togglePlayPause() {

        when (TimeService.phase) {

            TimeService.TimerPhase.STOP_PHASE -> {
                // bound can already be true in STOP_PHASE after bindTimeService attached to a
                // running service; then only a toast is shown.
                if (bound) {
                    ToastHelper.showText(
                        Application.instance!!,
                        "Timer already started (bound)"
                    )
                } else {
                    // The service is started in the foreground before binding, so it outlives the
                    // unbind in unbindTimeService.
                    val intent = Intent(view?.requireAppContext(), TimeService::class.java)
                    ContextCompat.startForegroundService(Application.instance!!, intent)
                    // the service is not bound yet
                    view?.requireAppContext()?.apply {
                        Intent(view?.requireAppContext(), TimeService::class.java).apply {
                            // BIND_ABOVE_CLIENT marks the service as more important than this
                            // app's own process. serviceConnection!! throws if bindTimeService has
                            // not run.
                            bindService(this, serviceConnection!!, Context.BIND_ABOVE_CLIENT)
                        }
                    }
                }
            }

            TimeService.TimerPhase.PAUSE_PHASE -> {
                if (timeService != null && TimeService.phase != TimeService.TimerPhase.STOP_PHASE) {
                    // Leaving PAUSE changes only the static phase and leaves isActive as it is,
                    // unlike the wait-for-tap case.
                    TimeService.phase = TimeService.TimerPhase.RUN_PHASE
                }
                view?.showPauseButton()
            }

            TimeService.TimerPhase.WAITE_TAP_NEXT_PHASE -> {

                if (timeService != null && TimeService.phase == TimeService.TimerPhase.WAITE_TAP_NEXT_PHASE) {
                    TimeService.phase = TimeService.TimerPhase.RUN_PHASE
                    timeService!!.isActive = true
                }
                view?.showWaitingForTap(false)
            }

            TimeService.TimerPhase.RUN_PHASE -> {
                if (timeService != null && TimeService.phase != TimeService.TimerPhase.STOP_PHASE) {
                    // Pausing changes only the shared static phase; no method is called on the
                    // service.
                    TimeService.phase = TimeService.TimerPhase.PAUSE_PHASE
                }
                // The button switches even when no service is held and the phase was left
                // unchanged.
                view?.showPlayButton()
            }
        }
    }
}

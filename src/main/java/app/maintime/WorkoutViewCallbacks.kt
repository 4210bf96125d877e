package app.maintime

import app.mvp.MvpView
import com.soltatec.evosporttimer.services.TimeService

/**
 * Calls the presenter makes into the screen. applyTimerState and showTimerStopped take nullable
 * values, so implementations must handle null.
 */
interface WorkoutViewCallbacks : MvpView {
    fun showPauseButton()
    fun showPlayButton()

    fun showTimerStopped(workout: com.soltatec.evosporttimer.room.Workout?)
    fun highlightExercise(exercise: com.soltatec.evosporttimer.room.ExerciseItem, position: Int)
    fun showWorkoutNames(names: List<String>)

    fun showTimerState(state: TimeService.SetTimeEvent)
    fun selectWorkoutPosition(position: Int)
    fun showWaitingForTap(waiting: Boolean)

    fun applyTimerState(timerState: TimeService.TimerState?)
    fun showCurrentExercise(exerciseItem: com.soltatec.evosporttimer.room.ExerciseItem, position: Int)}

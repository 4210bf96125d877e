package app.maintime

import app.mvp.MvpView
import com.soltatec.evosporttimer.services.TimeService

/**
 * Calls the presenter makes into the screen. bindTimerService and showWorkout take nullable
 * values, so implementations must handle null.
 */
interface WorkoutViewCallbacks : MvpView {
    fun showProgress()
    fun hideProgress()

    fun showWorkout(workout: com.soltatec.evosporttimer.room.Workout?)
    fun showExerciseDetails(exercise: com.soltatec.evosporttimer.room.ExerciseItem, position: Int)
    fun showExerciseNames(names: List<String>)

    fun showTimerState(state: TimeService.RoundSettings)
    fun showRemainingSeconds(seconds: Int)
    fun setRepeatEnabled(enabled: Boolean)

    fun bindTimerService(timerState: TimeService.TimerState?)
    fun showExerciseMenu(exerciseItem: com.soltatec.evosporttimer.room.ExerciseItem, position: Int)}

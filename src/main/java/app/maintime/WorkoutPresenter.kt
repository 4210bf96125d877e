/*
 * Declares what the timer screen needs from its presenter: moving to the next exercise or a chosen
 * position, listing and switching workouts, running and stopping the timer, binding and unbinding
 * the time service, and receiving its view model.
 */
package app.maintime

import app.mvp.Presenter

/**
 * Presenter for the timer screen; onTouchDown runs on every ACTION_DOWN before the view handles
 * the touch.
 */
interface WorkoutPresenter : Presenter<WorkoutViewCallbacks> {
    fun goToNextExercise()
    fun showWorkoutList(currentWorkoutId: String, workouts: List<com.soltatec.evosporttimer.room.Workout>)
    fun getWorkout(): com.soltatec.evosporttimer.room.Workout
    fun selectPosition(position: Int)

    fun isTimerRunning(): Boolean
    fun stopTimer()
    fun unbindTimeService()
    fun bindTimeService()
    fun setViewModel(viewModel: MainTimeViewModel)

    fun setWorkout(workout: com.soltatec.evosporttimer.room.Workout)
    fun togglePlayPause()
    fun onTouchDown()
}

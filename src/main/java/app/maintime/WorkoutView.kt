package app.maintime

import app.mvp.Presenter

/**
 * Presenter for the timer screen; onTouchDown runs on every ACTION_DOWN before the view handles
 * the touch.
 */
interface WorkoutView : Presenter<WorkoutViewCallbacks> {
    fun showLoading()
    fun showWorkoutList(workoutName: String, workouts: List<com.soltatec.evosporttimer.room.Workout>)
    fun getWorkout(): com.soltatec.evosporttimer.room.Workout
    fun selectPosition(position: Int)

    fun isTimerRunning(): Boolean
    fun stopTimer()
    fun startTimer()
    fun resetWorkout()
    fun setViewModel(viewModel: MainTimeViewModel)

    fun deleteWorkout(workout: com.soltatec.evosporttimer.room.Workout)
    fun refreshExercises()
    fun onTouchDown()
}

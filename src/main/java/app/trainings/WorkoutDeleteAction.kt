/*
 * Asks for confirmation before deleting a workout and hands the confirmed deletion to
 * WorkoutDeleteListener. It refuses to delete the last remaining workout.
 */
package app.trainings

import androidx.appcompat.app.AlertDialog
import app.utils.ToastHelper
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.Workout

class WorkoutDeleteAction(val fragment: TrainingsFragment) : Function1<Workout, Unit> {
  override fun invoke(workout: Workout) {
    val workouts = fragment.viewModel.workoutList.value ?: return
    // With one workout or fewer, a toast replaces the dialog. A null list has already returned
    // above without any feedback.
    if (workouts.size <= 1) {
      ToastHelper.showToast(fragment, R.string.cant_delete_last_workout)
    } else {
      AlertDialog.Builder(fragment.requireContext()).apply {
        setMessage(R.string.remove_workout_confirmation)
        setPositiveButton(android.R.string.yes, WorkoutDeleteListener(this@WorkoutDeleteAction, workout))
        setNegativeButton(android.R.string.cancel, null)
      }.show()
    }
  }
}

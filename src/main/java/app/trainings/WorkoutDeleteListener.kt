package app.trainings

import android.content.DialogInterface
import com.soltatec.evosporttimer.room.Workout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkoutDeleteListener(private val owner: WorkoutDeleteAction, private val workout: Workout) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    with(owner.fragment.viewModel) {
      // Deletion is launched in the view model's scope, not in the click handler.
      scope.launch(Dispatchers.IO) { deleteWorkout(workout) }
    }
  }
}

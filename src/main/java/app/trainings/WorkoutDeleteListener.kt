package app.trainings

import android.content.DialogInterface
import com.soltatec.evosporttimer.room.Workout
import d.k.d.s2.q0
import f.a.l0

class WorkoutDeleteListener(private val owner: WorkoutDeleteAction, private val workout: Workout) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    with(owner.fragment.viewModel) {
      // Deletion runs through q0 in the view model's scope, not in the click handler.
      q0(scope, l0.b_3) { deleteWorkout(workout) }
    }
  }
}

/*
 * Opens the details screen for a chosen workout by replacing the main content container in a
 * single fragment transaction.
 */
package app.trainings

import androidx.fragment.app.FragmentTransaction
import app.ui.exercise.WorkoutDetailsFragment
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.Workout

class WorkoutOpenAction(private val fragment: TrainingsFragment) : Function1<Workout, Unit> {
  override fun invoke(workout: Workout) {
    with(WorkoutDetailsFragment.newInstance(0, workout.id)) {
      val activity = fragment.activity as MainActivity
      val tag = WorkoutDetailsFragment::class.java.simpleName
      val transaction = activity.supportFragmentManager.beginTransaction()
      transaction.replace(R.id.fragment_content, this, tag)
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
      // The back stack entry uses the same tag, so Back returns to the previous screen. commit
      // schedules the transaction rather than running it at once.
      transaction.addToBackStack(tag)
      transaction.commit()
    }
  }
}

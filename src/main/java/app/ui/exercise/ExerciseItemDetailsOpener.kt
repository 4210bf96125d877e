/*
 * Opens the details screen for a tapped exercise row, passing the exercise id, the workout id and
 * a point on screen taken from the row's view. The new fragment goes through
 * MainActivity.addFragmentIfAbsent, tagged with the details class's simple name.
 */
package app.ui.exercise

import androidx.recyclerview.widget.RecyclerView
import app.ads.Size
import app.exercise.details.ExerciseDetailsFragment
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.ExerciseItem

class ExerciseItemDetailsOpener(private val fragment: WorkoutDetailsFragment) :
    (ExerciseItem, Int) -> Unit {
    override fun invoke(item: ExerciseItem, position: Int) {
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.rvItemsList)
        // Null when the row at this position is not laid out; Size() is then passed instead.
        val view = recyclerView.layoutManager?.findViewByPosition(position)
        val mainActivity = fragment.activity as MainActivity
        val itemId = item.id

        // Assumes the workout has loaded; a null id throws here.
        val workoutId = fragment.viewModel.workout.value?.id!!
        ExerciseDetailsFragment.newInstance(
            itemId,
            workoutId,
            view?.let { v ->
                val location = IntArray(2)
                v.getLocationInWindow(location)
                // The point is the row's horizontal center and a quarter of its height below its
                // top, in window coordinates: a 1080 by 200 row at (0, 400) gives (540, 450).
                Size(
                    location[0] + v.width / 2,
                    location[1] + v.height / 4,
                    0,
                    0
                )
            } ?: Size()
        ).also { detailsFragment ->
            mainActivity.addFragmentIfAbsent(detailsFragment, ExerciseDetailsFragment::class.java.simpleName)
        }
    }
}

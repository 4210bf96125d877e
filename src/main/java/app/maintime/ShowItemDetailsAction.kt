/*
 * Opens the exercise details fragment for a row: it finds the row's view, derives a point from its
 * window location, and hands the exercise id, the current workout id and that point to the
 * activity to add under the class's simple name as tag.
 */
package app.maintime

import androidx.recyclerview.widget.RecyclerView
import app.ads.Size
import app.exercise.details.ExerciseDetailsFragment
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.ExerciseItem

class ShowItemDetailsAction(val fragment: MainTimeFragment): (ExerciseItem, Int) -> Unit {
    override fun invoke(item: ExerciseItem, pos: Int) {
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.rvCurrentExercises)!!
        // Only rows currently laid out have a view, so a row may be missing; a null view falls
        // back to an empty Size.
        val view = recyclerView.layoutManager?.findViewByPosition(pos)

        val activity = fragment.activity as MainActivity
        val workout = fragment.presenter.getWorkout()

        val size: Size = view?.run {
            val locations = intArrayOf(0, 0)
            getLocationInWindow(locations)
            val left = locations[0]
            val top = locations[1]
            // The point is the horizontal center and a quarter down from the top: a row at (40,
            // 300) sized 200x80 gives (140, 320).
            val centerX = left + width / 2
            val centerY = top + height / 4
            Size(centerX, centerY, 0, 0)
        } ?: Size()

        ExerciseDetailsFragment.newInstance(item.id, workout.id, size).let {
            activity.addFragmentIfAbsent(it, ExerciseDetailsFragment::class.java.simpleName)
        }
    }
}

/*
 * Opens the exercise edit dialog for a tapped item with its title and duration, attaching a
 * DurationChangeListener that saves any change; the position is ignored.
 */
package app.ui.exercise

import app.prefs.ExerciseEditDialog
import com.soltatec.evosporttimer.room.ExerciseItem

class ExerciseEditDialogLauncher(val fragment: WorkoutDetailsFragment) : (ExerciseItem, Int) -> Unit {
    override fun invoke(item: ExerciseItem, position: Int) {
        ExerciseEditDialog
                .newInstance(item.title, item.time, DurationChangeListener(this, item))
                .show(fragment.parentFragmentManager, "dialog")
    }
}

/*
 * Opens the exercise edit dialog for a tapped row, seeding it with the item's title and time and a
 * callback bound to that item.
 */
package app.maintime

import app.prefs.ExerciseEditDialog
import com.soltatec.evosporttimer.room.ExerciseItem

class EditExerciseAction(val fragment: MainTimeFragment): (ExerciseItem, Int) -> Unit {
    override fun invoke(item: ExerciseItem, index: Int) {
        ExerciseEditDialog.newInstance(item.title, item.time, ExerciseEditCallback(this, item))
                .show(fragment.parentFragmentManager, "dialog")
    }
}

/*
 * Writes a new duration from the edit dialog into the bound exercise, persists it and records it
 * as the fragment's default.
 */
package app.maintime

import app.prefs.ExerciseEditDialog
import com.soltatec.evosporttimer.room.ExerciseItem

class ExerciseEditCallback(private val owner: EditExerciseAction, private val item: ExerciseItem) : ExerciseEditDialog.ExerciseEditListener {
    override fun onDurationChanged(newValue: Int, oldValue: Int) {
        // Equal old and new values do nothing.
        if (oldValue != newValue) {
            item.time = newValue

            owner.fragment.viewModel.updateExercises(item)

            owner.fragment.defaultDuration = newValue
        }
    }
}

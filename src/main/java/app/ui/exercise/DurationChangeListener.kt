/*
 * Applies a duration chosen in the exercise edit dialog: a changed value is saved on the item and
 * becomes the fragment's default for new exercises.
 */
package app.ui.exercise

import app.prefs.ExerciseEditDialog
import com.soltatec.evosporttimer.room.ExerciseItem

class DurationChangeListener(private val launcher: ExerciseEditDialogLauncher, private val item: ExerciseItem) :
    ExerciseEditDialog.ExerciseEditListener {
    override fun onDurationChanged(newValue: Int, oldValue: Int) {
        if (oldValue == newValue) {
            return
        }
        item.time = newValue
        launcher.fragment.viewModel.update(item)
        launcher.fragment.defaultRestSeconds = newValue
    }
}

/*
 * Runs on each emitted Unit and builds a fresh picker every time. Both handlers close the picker's
 * dialog themselves, but only a selection saves the fragment's exercise through the view model;
 * the selection's second argument is ignored.
 */
package app.exercise.details

import app.dialogs.IconPickerDialog
import app.prefs.AppUtils
import io.reactivex.functions.Consumer

/**
 * Shows the exercise icons; the chosen icon's key is stored as the exercise's iconResId.
 */
class IconPickerAction(private val fragment: ExerciseDetailsFragment) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val picker = IconPickerDialog(fragment.requireContext())
        picker.icons = AppUtils.getExerciseIcons()
        picker.onSelect = { key, _ ->
            fragment.exerciseItem.iconResId = key
            fragment.viewModel.update(fragment.exerciseItem)
            picker.dialog.dismiss()
        }
        picker.onCancel = { picker.dialog.dismiss() }
        picker.show()
    }
}

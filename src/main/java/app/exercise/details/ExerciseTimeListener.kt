/*
 * Receives the duration picker's result in seconds and writes a changed time into the fragment's
 * exercise, which is then saved through the view model.
 */
package app.exercise.details

import app.prefs.ExerciseEditDialog

/**
 * Stores the duration picked in ExerciseEditDialog; an unchanged value writes nothing.
 */
class ExerciseTimeListener(private val fragment: ExerciseDetailsFragment) :
    ExerciseEditDialog.ExerciseEditListener {
    override fun onDurationChanged(newValue: Int, oldValue: Int) {
        if (newValue == oldValue) return
        fragment.exerciseItem.time = newValue
        fragment.viewModel.update(fragment.exerciseItem)
    }
}

/*
 * Listens on the tap-to-next chip. Each real change mutates the fragment's shared exercise object
 * in place and passes that same object to the view model to be saved.
 */
package app.exercise.details

import android.widget.CompoundButton

/**
 * Stores the tap-to-next chip's state in the exercise.
 */
class ToggleListener(private val fragment: ExerciseDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val item = fragment.exerciseItem
        // Showing the loaded exercise sets the chip too; only a change is written.
        if (item.tapForGoNext == isChecked) return
        item.tapForGoNext = isChecked
        fragment.viewModel.update(item)
    }
}

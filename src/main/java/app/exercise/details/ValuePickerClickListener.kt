/*
 * Opens ExerciseEditDialog on the exercise's title and time, with ExerciseTimeListener attached so
 * that the result of OK is written back into this fragment's exercise.
 */
package app.exercise.details

import android.view.View
import app.prefs.ExerciseEditDialog

/**
 * Opens the duration picker on the exercise's time.
 */
class ValuePickerClickListener(private val fragment: ExerciseDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val item = fragment.exerciseItem
        ExerciseEditDialog
            .newInstance(item.title, item.time, ExerciseTimeListener(fragment))
            .show(fragment.parentFragmentManager, "dialog")
    }
}

/*
 * Duplicates an exercise by asking the view model to copy it into the next free position, then
 * shows a confirmation toast.
 */
package app.ui.exercise

import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.ExerciseItem
import app.utils.showToast

class DuplicateExerciseCallback(private val fragment: WorkoutDetailsFragment) :
    Function2<ExerciseItem, Int, Unit> {
    override fun invoke(item: ExerciseItem, position: Int) {
        val viewModel = fragment.viewModel
        val list = viewModel.exercises.value
        // With no exercise list loaded yet, the count falls back to 0, so the copy takes position
        // 0.
        val count = list?.size ?: 0
        // the copy is appended after the current last exercise
        viewModel.duplicateExercise(item, count)
        fragment.showToast(R.string.duplicated_ex_added)
    }
}

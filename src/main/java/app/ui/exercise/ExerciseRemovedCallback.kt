/*
 * Deletes a removed exercise, then saves the remaining ones with fresh positions through the
 * fragment's view model.
 */
package app.ui.exercise

import com.soltatec.evosporttimer.room.ExerciseItem

class ExerciseRemovedCallback(private val fragment: WorkoutDetailsFragment) :Function3<Int,ExerciseItem,List<ExerciseItem>,Unit>{
    /**
     * Positions become 0 to n-1 in newList order, so no gaps remain in the sequence.
     */
    override fun invoke(position: Int, item: ExerciseItem, newList: List<ExerciseItem>) {
        // renumber the remaining exercises before saving them
        newList.forEachIndexed { i, exerciseItem -> exerciseItem.exercisePosition = i }
        fragment.adapterNeedsRefresh = false
        fragment.viewModel.removeExercise(item)
        // Removing B from A, B, C leaves A at 0 and C at 1, and both are saved in one call.
        fragment.viewModel.update(*newList.toTypedArray())
    }
}

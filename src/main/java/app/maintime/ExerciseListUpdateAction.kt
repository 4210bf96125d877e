/*
 * Renumbers the new list, deletes the given exercise on an IO coroutine and saves the renumbered
 * list through the view model.
 */
package app.maintime

import androidx.lifecycle.viewModelScope
import com.soltatec.evosporttimer.room.ExerciseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExerciseListUpdateAction(private val fragment: MainTimeFragment): (Int, ExerciseItem, List<ExerciseItem>) -> Unit {
    override fun invoke(position: Int, exerciseItem: ExerciseItem, newList: List<ExerciseItem>) {
        // Positions follow list order, so the first item gets 0.
        newList.forEachIndexed { i, exercise ->
            exercise.exercisePosition = i
        }
        fragment.canUpdate = false
        with(fragment.viewModel) {
            // The delete is launched in the background and is not awaited before the update below
            // is issued.
            viewModelScope.launch(Dispatchers.IO) {
                deleteExercise(exerciseItem)
            }
            fragment.viewModel.updateExercises(*newList.toTypedArray())
        }
    }
}

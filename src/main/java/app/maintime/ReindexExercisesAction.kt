/*
 * Renumbers every exercise held by the adapter to its current index and saves the whole list
 * through the view model.
 */
package app.maintime

import com.soltatec.evosporttimer.room.ExerciseItem

class ReindexExercisesAction(private val fragment: MainTimeFragment) : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
        // Throws if the fragment's adapter is not set yet.
        val exercises: List<ExerciseItem> = fragment.exerciseAdapter!!.items
        for (i in exercises.indices)
        {
            val exercise = exercises[i]
            exercise.exercisePosition = i
        }
        fragment.canUpdate = false
        fragment.viewModel.updateExercises(*exercises.toTypedArray())
    }
}

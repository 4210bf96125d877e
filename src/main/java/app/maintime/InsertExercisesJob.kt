/*
 * Inserts the given exercises through the view model's exerciseItemDao, on whatever thread calls
 * run.
 */
package app.maintime

import com.soltatec.evosporttimer.room.ExerciseItem

class InsertExercisesJob(private val viewModel: MainTimeViewModel, private vararg val exercises: ExerciseItem) {

    fun run() {
        viewModel.exerciseItemDao.insertArray(*exercises)
    }
}

package app.maintime

import com.soltatec.evosporttimer.room.ExerciseItem

class RemoveExerciseJob(private val viewModel: MainTimeViewModel, private val exercise: ExerciseItem) {

    /**
     * Removal is done on the calling thread.
     */
    fun run() {
        viewModel.exerciseItemDao.delete(exercise)
    }
}

/*
 * Rx consumer for row long clicks: whatever value is emitted, it hands the Workout inside the
 * captured WorkoutWithExercises to the listener.
 */
package app.trainings

import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutWithExercises
import io.reactivex.functions.Consumer

internal class WorkoutLongClickConsumer<T>(
    holder: TrainingsFragment.WorkoutsAdapter.WorkoutViewHolder,
    private val listener: (Workout) -> Unit,
    private val workout: WorkoutWithExercises
) : Consumer<T> {
    override fun accept(t: T) {
        listener.invoke(workout.workout)
    }
}

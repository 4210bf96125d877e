/*
 * Holds the data for one workout's detail screen. Setting workoutId switches both the observed
 * workout and its exercise list to queries for that id. Every write runs as a coroutine on the IO
 * dispatcher, in a scope built on a supervisor job, and each write method returns its Job.
 * Duplicating an exercise reads it together with its sound events, gives them new ids and inserts
 * both.
 */
package app.ui.exercise

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.ExerciseItemDao
import com.soltatec.evosporttimer.room.ExerciseWithSoundEventsDao
import com.soltatec.evosporttimer.room.SoundEventDao
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutDao
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WorkoutDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private var job = SupervisorJob()
    /**
     * Main is the scope's default dispatcher, but every write below overrides it with IO.
     */
    internal val scope = CoroutineScope(job + Dispatchers.Main)

    internal val workoutDao: WorkoutDao = EvoRoomDatabase.getDatabase(application, scope).getWorkoutDao()
    val exerciseItemDao: ExerciseItemDao = EvoRoomDatabase.getDatabase(application, scope).getExerciseItemDao()
    private val exerciseWithSoundEventsDao: ExerciseWithSoundEventsDao = EvoRoomDatabase.getDatabase(application, scope).getExerciseWithSoundEventsDao()
    private val soundEventDao: SoundEventDao = EvoRoomDatabase.getDatabase(application, scope).getSoundEventDao()

    internal val workoutId = MutableLiveData<String>()
    var workout: LiveData<Workout> = Transformations.switchMap(workoutId) { id ->
        workoutDao.observeById(id)
    }
        /**
         * A null id returns a null source, so switchMap stops observing the previous list and adds
         * nothing new.
         */
        var exercises: LiveData<List<ExerciseItem>> = Transformations.switchMap(workoutId) { id ->
            if (id != null) {
                exerciseItemDao.getExercisesForWorkout(id)
            } else null
        }

    /**
     * Takes all items in a single DAO call, which is how the reindex callback saves a whole
     * reordered list.
     */
    fun update( vararg exercises: ExerciseItem)  = scope.launch(Dispatchers.IO) {
        exerciseItemDao.updateArray(*exercises)
    }

    fun updateWorkout(workout:Workout) = scope.launch(Dispatchers.IO) {
        workoutDao.update(workout)
    }

    fun addNewExercise(vararg exercises: ExerciseItem) = scope.launch(Dispatchers.IO) {
        exerciseItemDao.insertList(exercises.toList())
    }

    // stores a copy of the exercise and its sound events under fresh ids
    fun duplicateExercise(exercise: ExerciseItem, position: Int) = scope.launch(Dispatchers.IO) {
        // If no row is found for the id, the coroutine ends quietly and nothing is inserted.
        val exerciseWithSoundEvents = exerciseWithSoundEventsDao.findById(exercise.id) ?: return@launch
        // Ids are replaced on the loaded object before inserting, so the copy becomes new rows
        // instead of replacing the original. Each event is then pointed at the new exercise id.
        exerciseWithSoundEvents.exercise.id = UUID.randomUUID().toString()
        exerciseWithSoundEvents.exercise.exercisePosition = position
        for (event in exerciseWithSoundEvents.soundEvents) {
            event.id = UUID.randomUUID().toString()
            event.exerciseId = exerciseWithSoundEvents.exercise.id
        }
        exerciseItemDao.insert(exerciseWithSoundEvents.exercise)
        soundEventDao.insertList(exerciseWithSoundEvents.soundEvents)
    }

    fun removeExercise(exercise: ExerciseItem) = scope.launch(Dispatchers.IO) {
        exerciseItemDao.delete(exercise)
    }

    fun removeWorkout(workout: Workout) = scope.launch(Dispatchers.IO) {
        workoutDao.delete(workout)
    }

    fun saveNewWorkout(workout: Workout) = scope.launch(Dispatchers.IO) {
        workoutDao.insert(workout)
    }

    override fun onCleared() {

    }
}

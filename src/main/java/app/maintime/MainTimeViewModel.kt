/*
 * Exposes the timer screen's Room data as LiveData chained from the saved current workout id. The
 * id preference, which defaults to "1", drives currentWorkout through switchMap, and
 * currentWorkout in turn drives exerciseItems. The list of all workouts and the sound events are
 * separate sources. Inserts and updates of exercise items run on the IO dispatcher in
 * viewModelScope, while deletion runs on the caller's thread.
 */
package app.maintime

import android.app.Application
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.ads.StringPreferenceLiveData
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.ExerciseItemDao
import com.soltatec.evosporttimer.room.SoundEvent
import com.soltatec.evosporttimer.room.SoundEventDao
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainTimeViewModel(application: Application) : AndroidViewModel(application) {

    val workoutDao : WorkoutDao
    val exerciseItemDao : ExerciseItemDao
    val soundEventDao : SoundEventDao

    val currentWorkoutIdPref : StringPreferenceLiveData
    val workouts : LiveData<List<Workout>>

    val exerciseIdInput : MutableLiveData<String>
    val currentWorkout : LiveData<Workout>
    val exerciseItems : LiveData<List<ExerciseItem>>
    val soundEvents : LiveData<List<SoundEvent>>

    init {
        workoutDao = EvoRoomDatabase.getDatabase(application, viewModelScope).getWorkoutDao()
        exerciseItemDao = EvoRoomDatabase.getDatabase(application, viewModelScope).getExerciseItemDao()
        soundEventDao = EvoRoomDatabase.getDatabase(application, viewModelScope).getSoundEventDao()

        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application)
        // This is the same key that MainTimePresenter.selectPosition writes, and the switchMap
        // chain below starts from this LiveData.
        currentWorkoutIdPref = StringPreferenceLiveData(sharedPrefs, "currentWorkoutKey", "1")

        workouts = workoutDao.getAll()

        exerciseIdInput = MutableLiveData()
        currentWorkout = Transformations.switchMap(currentWorkoutIdPref, { id ->
            workoutDao.observeById(id)
        })
        exerciseItems = Transformations.switchMap(
            currentWorkout, { workout -> workout?.let { exerciseItemDao.getExercisesForWorkout(it.id) } })
        // Follows exerciseIdInput, not currentWorkout, and emits nothing until that is set.
        soundEvents = Transformations.switchMap(
            exerciseIdInput, { it -> soundEventDao.findByExerciseId(it) })
    }


    /**
     * The returned Job lets callers wait for or cancel the write; it is also cancelled when
     * viewModelScope is cleared with the ViewModel.
     */
    fun updateExercises(vararg exercises: ExerciseItem) : Job {
        return viewModelScope.launch(Dispatchers.IO) {
            exerciseItemDao.updateArray(*exercises)
        }
    }

    /**
     * Stores new exercises off the main thread, as InsertExercisesJob does on its caller's thread.
     */
    fun insertExercises(vararg exercises: ExerciseItem) : Job {
        return viewModelScope.launch(Dispatchers.IO) {
            exerciseItemDao.insertArray(*exercises)
        }
    }

    fun deleteExercise(exercise: ExerciseItem) {
        // Unlike insert and update, this runs the DAO call on the calling thread.
        exerciseItemDao.delete(exercise)
    }
}

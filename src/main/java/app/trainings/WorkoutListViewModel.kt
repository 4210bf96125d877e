package app.trainings

import android.app.Application
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.ads.StringPreferenceLiveData
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutWithExercises
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkoutListViewModel(application: Application) : AndroidViewModel(application) {
    private val job = Job()
    /**
     * Main dispatcher, so the LiveData value assignments inside launch run on the main thread, as
     * setValue requires.
     */
    internal val scope = CoroutineScope(job + Dispatchers.Main)
    internal val workoutDao = EvoRoomDatabase.getDatabase(application, scope).getWorkoutDao()
    internal val workoutWithExercisesDao = EvoRoomDatabase.getDatabase(application, scope).getWorkoutWithExercisesDao()
    private val exerciseItemDao = EvoRoomDatabase.getDatabase(application, scope).getExerciseItemDao()
    /**
     * The workout id is stored as a string under "currentWorkoutKey"; "1" is used when nothing is
     * saved yet.
     */
    private val currentWorkoutId: StringPreferenceLiveData = StringPreferenceLiveData(PreferenceManager.getDefaultSharedPreferences(application), "currentWorkoutKey", "1")

    internal val workoutsWithExercises = MutableLiveData<List<WorkoutWithExercises>>()
    // подпишемся на конкретную тренировку
    val currentWorkout: LiveData<Workout> = Transformations.switchMap(currentWorkoutId) {
        // Each new stored id drops the previous observed row and subscribes to the new one.
        workoutDao.observeById(it)
    }
    // по текущей тренировке инициируем список упражнений
    private val currentWorkoutExercises = Transformations.switchMap(currentWorkout) {
        // A null workout makes switchMap return no source, so currentWorkoutExercises keeps its
        // last value instead of emitting.
        if (it != null) {
            exerciseItemDao.getExercisesForWorkout(it.id)
        } else {
            null
        }
    }

    val workoutList: LiveData<List<Workout>>

    override fun onCleared() {
    }

    // перечитывает список тренировок с упражнениями из базы
    fun loadWorkouts() {
        scope.launch {
            workoutsWithExercises.value = workoutWithExercisesDao.getAllWorkoutsWithExercises()
        }
    }

    // удаляет тренировку и перечитывает список
    fun deleteWorkout(workout: Workout) {
        scope.launch {
            // Delete and reload run in one coroutine in this order, so the reloaded list already
            // lacks the deleted workout.
            withContext(Dispatchers.IO) { workoutDao.delete(workout) }
            workoutsWithExercises.value = workoutWithExercisesDao.getAllWorkoutsWithExercises()
        }
    }

    init {
        // для того, что бы получить список, следует обратиться к WorkoutDao(getAll)
        // Room LiveData; the fragment treats each emission as a signal to reload
        // workoutsWithExercises.
        workoutList =  workoutDao.getAll()
    }
}

/*
 * Holds the data for one exercise's detail screen. Setting idInput to an exercise id makes
 * exerciseItem and soundEvents switch to the matching database queries. Each write method launches
 * its DAO call on the IO dispatcher and returns the launched Job. Both DAOs come from the same
 * database accessor, which is given the application and this model's coroutine scope.
 */
package app.exercise.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.SoundEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ItemDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Parent of every coroutine launched here; the scope starts on Main, and each write switches
     * to IO.
     */
    private val parentJob = Job()
    private val coroutineScope = CoroutineScope(parentJob + Dispatchers.Main)

    val idInput = MutableLiveData<String>()

    val exerciseItemDao =
        EvoRoomDatabase.getDatabase(
            application,
            coroutineScope
        ).getExerciseItemDao()

    private val eventSoundDao =
        EvoRoomDatabase.getDatabase(
            application,
            coroutineScope
        ).getSoundEventDao()

    /**
     * switchMap drops the query for the previous id whenever idInput changes, so observers only
     * get rows for the latest id.
     */
    val exerciseItem = Transformations.switchMap(idInput) { id ->
        exerciseItemDao.findById(id)
    }

    val soundEvents = Transformations.switchMap(idInput) { id ->
        eventSoundDao.findByExerciseId(id)
    }

    fun insertNewSoundEvent(newSoundEvent: SoundEvent) =
        coroutineScope.launch(Dispatchers.IO) {
            eventSoundDao.insert(newSoundEvent)
        }

    fun update(vararg exercises: ExerciseItem) =
        coroutineScope.launch(Dispatchers.IO) {
            exerciseItemDao.updateArray(*exercises)
        }

    fun removeEventSound(soundEvent: SoundEvent) =
        coroutineScope.launch(Dispatchers.IO) {
            eventSoundDao.delete(soundEvent)
        }

    fun updateSoundEvent(updated: SoundEvent) =
        coroutineScope.launch(Dispatchers.IO) {
            eventSoundDao.update(updated)
        }

    fun updateTime(updatedTime: Int, soundEventId: String) =
        coroutineScope.launch(Dispatchers.IO) {
            eventSoundDao.updateTime(updatedTime, soundEventId)
        }
}

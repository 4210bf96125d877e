/*
 * Serializes one workout, with its exercises and sound events, to JSON in a per-workout folder
 * under the app's external files directory, then passes the file and workout to the callback on
 * the main thread.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.WorkoutWithExercisesAndSoundEvents
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext

suspend fun saveWorkoutToFile(activity: FragmentActivity, workoutId: String, onSaved:(File, WorkoutWithExercisesAndSoundEvents)->Unit) {
    val workout = EvoRoomDatabase.getDatabase(activity, GlobalScope).getWorkoutWithExercisesDao().findWorkoutWithExercisesAndSoundEvents(workoutId)!!
    val workoutJson = Gson().toJson(workout)

    val storageDir: File? = Application.instance.getExternalFilesDir(null)
    // Folder and file both take the id's first five characters: id abc123 gives
    // Workouts/Work_abc12/Work_abc12.evotimer.
    val workDir = File(storageDir, "Workouts/Work_*".replace("*", workoutId.take(5)))
    if (!workDir.exists())
        workDir.mkdirs()
    val path = workDir.absolutePath + "/Work_" + workoutId.take(5) + ".evotimer"
    val file = File(path)
    file.writeText(workoutJson)
    withContext(Dispatchers.Main) {
        onSaved(file, workout)
    }
}

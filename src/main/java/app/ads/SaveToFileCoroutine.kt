package app.ads

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.google.gson.Gson
import java.io.PrintStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import app.prefs.AppUtils.logDebug

suspend fun saveToFile(uri: Uri, activity: FragmentActivity, workoutId: String, onDone: () -> Unit) {
    try {
        // Any failure opening, reading or writing below is caught and only logged.
        // use closes the stream on every path, a failed lookup or write included.
        PrintStream(activity.contentResolver.openOutputStream(uri)).use { os ->
            val workout = EvoRoomDatabase.getDatabase(activity, GlobalScope).getWorkoutWithExercisesDao().findWorkoutWithExercisesAndSoundEvents(workoutId)
            os.print(Gson().toJson(workout))
            os.flush()
        }

        // onDone runs on the main thread, and only after the JSON has been fully written and
        // closed.
        withContext(Dispatchers.Main) {
            onDone()
        }
    } catch (ex: Exception) {
        logDebug("Exception writing to ${uri.toString()} $ex")
    }
}

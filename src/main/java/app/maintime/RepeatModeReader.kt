package app.maintime

import android.content.SharedPreferences

/**
 * Returns 0 when repeatWorkoutMode has never been stored.
 * Reads the stored repeat mode, defaulting to 0 when unset.
 */
object RepeatModeReader : (SharedPreferences) -> Int {
    override fun invoke(prefs: SharedPreferences): Int {
        return prefs.getInt("repeatWorkoutMode", 0)
    }

}

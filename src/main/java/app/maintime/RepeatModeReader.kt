package app.maintime

import android.content.SharedPreferences

/**
 * Returns 0 when repeatWorkoutMode has never been stored.
 */
object RepeatModeReader : (SharedPreferences) -> Int by { preferences ->
    preferences.getInt("repeatWorkoutMode", 0)
}

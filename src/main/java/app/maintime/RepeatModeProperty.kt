/*
 * Reads the stored repeat workout mode, defaulting to 0 when unset.
 */
package app.maintime

import android.content.SharedPreferences

object RepeatModeProperty : (SharedPreferences) -> Int by { preferences ->
    preferences.getInt("repeatWorkoutMode", 0)
}

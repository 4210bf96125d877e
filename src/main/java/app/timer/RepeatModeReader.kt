/*
 * Reads the workout repeat mode as an integer, defaulting to 0.
 */
package app.timer

import android.content.SharedPreferences

object RepeatModeReader : (SharedPreferences) -> Int {

    override fun invoke(prefs: SharedPreferences) = prefs.getInt("repeatWorkoutMode", 0)

}

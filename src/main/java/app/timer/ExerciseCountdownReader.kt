/*
 * Reads whether the end-of-exercise countdown is on, defaulting to on.
 */
package app.timer

import android.content.SharedPreferences

object ExerciseCountdownReader : (SharedPreferences) -> Boolean {

    override fun invoke(prefs: SharedPreferences) = prefs.getBoolean("ex_end_countdown_global", true)

}

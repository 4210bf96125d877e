/*
 * Reads the tutorial screen id from preferences, falling back to "ex_screen" when the key is
 * absent.
 */
package app.exercise.details

import android.content.SharedPreferences

object TutorScreenIdReader : Function1<SharedPreferences, String?> {
    override fun invoke(prefs: SharedPreferences): String? {
        return prefs.getString(
            "tutor_ex_screen_uniq_id",
            "ex_screen"
        )
    }
}

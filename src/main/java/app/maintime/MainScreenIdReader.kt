/*
 * Reads the stored main screen id, falling back to "main_screen" when unset.
 */
package app.maintime

import android.content.SharedPreferences

object MainScreenIdReader : (SharedPreferences) -> String? by { preferences ->
    preferences.getString("main_screen_uniq_id", "main_screen")
}

package app.ads

import android.content.SharedPreferences

/**
 * Reads the boolean value from shared preferences under the `prefUseMediaStream` key
 * (or returns `true` if value was not found).
 */
val mediaStreamPrefReader: (SharedPreferences) -> Boolean = { preferences ->
    preferences.getBoolean("prefUseMediaStream", true)
}

/*
 * Function object that reads the stored user crash id string from the given preferences.
 */
package app.crashreport

import android.content.SharedPreferences

object CrashIdReader : (SharedPreferences) -> String? {

    override fun invoke(prefs: SharedPreferences): String? {
        return prefs.getString("userCrashId", "")
    }

}

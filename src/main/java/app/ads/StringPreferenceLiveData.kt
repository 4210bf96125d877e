package app.ads

import android.content.SharedPreferences

/**
 * Live data that holds string preferences.
 */
class StringPreferenceLiveData(sharedPrefs: SharedPreferences, key: String, defValue: String) : PreferenceLiveData<String>(sharedPrefs, key, defValue)

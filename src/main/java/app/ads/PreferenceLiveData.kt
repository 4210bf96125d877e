/*
 * Exposes one shared-preference string as LiveData that follows changes only while it has active
 * observers.
 */
package app.ads

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PreferenceLiveData<T>(private val sharedPrefs: SharedPreferences,
                                     private val key: String, private val defaultValue: T) : LiveData<T>() {

    /**
     * Changes to other keys are ignored. Values are read with getString, so T is used as a String.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) {
            value = sharedPrefs.getString(changedKey, defaultValue as String)!! as T
        }
    }

    /**
     * The current value is read before the listener is registered, so observers get it even if the
     * preference never changes.
     */
    override fun onActive() {
        value = sharedPrefs.getString(key, defaultValue as String)!! as T
        sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        // Unregistering here means no listener stays attached after the last observer goes away.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

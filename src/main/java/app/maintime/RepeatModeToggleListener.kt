/*
 * On click, flips the stored repeat workout mode between 0 and -1 in the default shared
 * preferences.
 */
package app.maintime

import android.view.View
import androidx.preference.PreferenceManager
import app.prefs.readPreference

class RepeatModeToggleListener(private val fragment: MainTimeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any stored value other than 0, such as 1, is written back as 0.
        val mode = fragment.readPreference(RepeatModeReader)
        val preferences = PreferenceManager.getDefaultSharedPreferences(fragment.context)
        val editor = preferences.edit()
        // Switches the stored repeat mode between 0 and -1
        editor.putInt("repeatWorkoutMode", if (mode == 0) -1 else 0)
        editor.apply()
    }
}

/*
 * Runs a reader on the default SharedPreferences, starting from a Context or from a Fragment's
 * required context.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

/**
 * Reads a value from the default SharedPreferences through a reader such as RepeatModeReader.
 */
fun <T> readPreference(context: Context, reader: (SharedPreferences) -> T): T =
    reader(PreferenceManager.getDefaultSharedPreferences(context))

/**
 * On the JVM this extension would compile to readPreference(Context, Function1), the same
 * signature as the plain function above, so it needs another name.
 */
@JvmName("readContextPreference")
fun <T> Context.readPreference(reader: (SharedPreferences) -> T): T = readPreference(this, reader)

fun <T> Fragment.readPreference(reader: (SharedPreferences) -> T): T = readPreference(requireContext(), reader)

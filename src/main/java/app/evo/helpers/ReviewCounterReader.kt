/*
 * Function object: calling it with SharedPreferences reads one int, so it fits wherever a
 * (SharedPreferences) -> Int is expected.
 */
package app.evo.helpers

import android.content.SharedPreferences

/**
 * Number of settings visits counted so far toward the in-app review request; 0 before the first.
 */
object ReviewCounterReader : (SharedPreferences) -> Int {
    override fun invoke(prefs: SharedPreferences): Int {
        return prefs.getInt("bx_utils_needReviewCounter", 0)
    }
}

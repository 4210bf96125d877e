/*
 * After every back stack change, marks the fragment currently in the content container, if there
 * is one, as visible to the user.
 */
package app.crashreport

import androidx.fragment.app.FragmentManager
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity

class BackStackChangeListener(private val activity: MainActivity) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        activity.supportFragmentManager.findFragmentById(R.id.fragment_content)?.userVisibleHint = true
    }

}

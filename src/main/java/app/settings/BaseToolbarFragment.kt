/*
 * Lets subclasses share one toolbar setup: once the view exists, a view with the toolbar id, if
 * the layout has one, becomes the host activity's action bar with the up button shown. View
 * teardown is passed on to an overridable hook.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity

abstract class BaseToolbarFragment : Fragment() {

    var toolbar: Toolbar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.let {
            mainActivity.setSupportActionBar(it)
            mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            mainActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }
    /**
     * Throws if the fragment is not attached or its host is not a MainActivity.
     */
    val mainActivity: MainActivity
    get() {
        return activity as MainActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    /**
     * Runs after the base onDestroyView, so subclasses can release view references here without
     * overriding onDestroyView.
     */
    open fun onViewDestroyed() {

    }
}

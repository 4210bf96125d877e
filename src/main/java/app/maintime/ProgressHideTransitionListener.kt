/*
 * Hides the fragment's circular progress bar once a MotionLayout transition completes at the end
 * state; the other three callbacks do nothing.
 */
package app.maintime

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.soltatec.evosporttimer.widgets.circleprogress.CircleProgressView
import com.soltatec.evosporttimer.R

class ProgressHideTransitionListener(private val fragment: MainTimeFragment) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(view: MotionLayout?, startId: Int, endId: Int) = Unit

    override fun onTransitionChange(view: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit

    override fun onTransitionTrigger(view: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit

    override fun onTransitionCompleted(view: MotionLayout?, id: Int) {
        // Completion at any other constraint set id leaves the bar's visibility unchanged.
        if (id == R.id.end) {
            // requireView throws if the fragment has no view at this point.
            val progressBar = fragment.requireView().findViewById<CircleProgressView>(R.id.progressBar)!!
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            progressBar.visibility = View.INVISIBLE
        }
    }
}

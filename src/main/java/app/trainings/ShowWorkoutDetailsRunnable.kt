package app.trainings

import androidx.fragment.app.Fragment
import app.ui.exercise.WorkoutDetailsFragment
import com.soltatec.evosporttimer.main.MainActivity

internal class ShowWorkoutDetailsRunnable(private val handler: AddWorkoutHandler<*>) : Runnable {
    override fun run() {
        // Opens details in mode 1 (create), and only while the handler's fragment is visible.
        if (handler.fragment.isVisible) {
            val fragment: Fragment = WorkoutDetailsFragment.newInstance(1, "")
            (handler.fragment.activity as MainActivity).showFragment(fragment, WorkoutDetailsFragment::class.java.simpleName, true)
        }
    }

}

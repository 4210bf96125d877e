package app.trainings

import androidx.fragment.app.Fragment
import app.ui.exercise.WorkoutDetailsFragment
import com.soltatec.evosporttimer.main.MainActivity

internal class ShowWorkoutDetailsRunnable(private val fragmentRef: AddWorkoutHandler<*>) : Runnable {
    override fun run() {
        // Opens details with the fixed id 1, and only while the handler's fragment is visible.
        if (fragmentRef.fragment.isVisible) {
            val fragment: Fragment = WorkoutDetailsFragment.newInstance(1, "")
            (fragmentRef.fragment.activity as MainActivity).showFragment(fragment, WorkoutDetailsFragment::class.java.simpleName, true)
        }
    }

}

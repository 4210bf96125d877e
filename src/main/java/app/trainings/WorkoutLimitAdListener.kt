/*
 * The ad button plays a non-skippable video ad. It first stores a callback in CallbackHolder that
 * schedules ShowWorkoutDetailsRunnable.
 */
package app.trainings

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import app.ads.CallbackHolder
import com.appodeal.ads.Appodeal
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity

class WorkoutLimitAdListener(private val owner: AddWorkoutHandler<*>) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    val activity = owner.fragment.requireActivity()
    // Ignores its string argument and posts the runnable on the workouts list view 500 ms later.
    val callback: (v: String) -> Unit = {
      owner.fragment.requireView().findViewById<RecyclerView>(R.id.rvWorkoutsList).postDelayed(ShowWorkoutDetailsRunnable(owner), 500)
    }
    // Only shown to users without premium
    if ((activity as MainActivity).billingViewModel.resultMediator.value == null) {
      // Stored before the ad is shown, so it is already in place when the ad starts.
      CallbackHolder.callback = callback
      Appodeal.show(activity, Appodeal.NON_SKIPPABLE_VIDEO)
    }
  }
}

/*
 * Handles each emitted item, ignoring its value, in one of two ways. It either opens a new workout
 * details screen or, once the workout limit applies, shows a dialog with premium, cancel and, when
 * available, ad buttons.
 */
package app.trainings

import androidx.appcompat.app.AlertDialog
import app.ui.exercise.WorkoutDetailsFragment
import com.appodeal.ads.Appodeal
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import io.reactivex.functions.Consumer

class AddWorkoutHandler<T>(val fragment: TrainingsFragment) : Consumer<T> {
    override fun accept(t: T) {
        with (fragment.activity as MainActivity) {
            // The limit applies only when the billing result is null and 7 or more workouts exist.
            // A null list counts as 0, so 6 workouts skip the dialog.
            if (billingViewModel.resultMediator.value == null && fragment.viewModel.workoutList.value?.size ?: 0 >= 7) {
                // This one check sets both the message and whether the ad button appears.
                val isAdReady = Appodeal.isLoaded(Appodeal.NON_SKIPPABLE_VIDEO)
                AlertDialog.Builder(fragment.requireContext()).apply {
                    setTitle(R.string.max_workouts_amount_limit)
                    setMessage(if (isAdReady) R.string.need_premium_for_this_but_view_ad else R.string.need_premium_for_this)
                    setPositiveButton(R.string.settings_premium_title, AddWorkoutClickListener(this@AddWorkoutHandler))
                    setNegativeButton(android.R.string.cancel, null)
                    if (isAdReady) {
                        setNeutralButton(R.string.view_ad, WorkoutLimitAdListener(this@AddWorkoutHandler))
                    }
                }.show()
            } else {
                showFragment(
                    WorkoutDetailsFragment.newInstance(1, ""),
                    WorkoutDetailsFragment::class.java.simpleName, true
                )
            }
        }
    }
}

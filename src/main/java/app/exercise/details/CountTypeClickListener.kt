/*
 * Flips the countdown flag on the fragment's shared exercise object in place, then saves that same
 * object through the fragment's view model.
 */
package app.exercise.details

import android.view.View

/**
 * Switches the exercise between counting down and counting up.
 */
class CountTypeClickListener(private val fragment: ExerciseDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val item = fragment.exerciseItem
        item.isCountdown = !item.isCountdown
        fragment.viewModel.update(item)
    }
}

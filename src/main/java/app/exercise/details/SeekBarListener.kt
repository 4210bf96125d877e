/*
 * Passes a seek bar thumb's final position to the fragment's view model once a drag ends;
 * intermediate changes and touches are ignored.
 */
package app.exercise.details

import com.soltatec.evosporttimer.widgets.multiseekbar.MultiSeekBar
import app.core.ui.widget.slider.OnRangeChangedListener
import d.a.a.g.slider.ThumbIndicator

class SeekBarListener(private val fragment: ExerciseDetailsFragment) : OnRangeChangedListener {

    override fun onRangeChangedEnd(thumbIndicator: ThumbIndicator, value: Float) {
        // Progress and hint are both read from the thumb itself, and the value argument is not
        // used.
        fragment.viewModel.updateTime(thumbIndicator.currentProgress, thumbIndicator.hint!!)
    }

    override fun onRangeChanged(thumbIndicator: ThumbIndicator, value: Float) {
    }

    override fun onStopTouch(view: MultiSeekBar, isThumbTouched: Boolean) {
    }

    override fun onStartTouch(view: MultiSeekBar, isThumbTouched: Boolean) {
    }

}

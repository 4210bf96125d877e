package app.exercise.details

import com.soltatec.evosporttimer.widgets.multiseekbar.MultiSeekBar
import app.widgets.slider.SliderListener
import d.a.a.g.slider.ThumbIndicator

/**
 * Receives slider callbacks for the exercise details screen. Only value changes are forwarded to
 * the view model.
 */
class SeekBarListener(private val fragment: ExerciseDetailsFragment) : SliderListener {

    override fun onValueChanged(thumbIndicator: ThumbIndicator, value: Float) {
        // The thumb's hint must be set, or the !! throws here.
        getViewModel(fragment).updateTime(thumbIndicator.currentProgress, thumbIndicator.hint!!)
    }

    override fun onThumbMoving(thumbIndicator: ThumbIndicator, value: Float) {
    }

    override fun onStopTrackingTouch(view: MultiSeekBar, thumbIndicator: Boolean) {
    }

    override fun onStartTrackingTouch(view: MultiSeekBar, value: Boolean) {
    }

}

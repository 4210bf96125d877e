/*
 * Callback contract a MultiSeekBar uses to report touches on the bar and the value changes of a
 * ThumbIndicator; implementers receive the bar or the thumb with each call.
 */
package app.core.ui.widget.slider

import com.soltatec.evosporttimer.widgets.multiseekbar.MultiSeekBar
import d.a.a.g.slider.ThumbIndicator

/**
 * Touch and value callbacks of a MultiSeekBar thumb.
 */
interface OnRangeChangedListener {
    fun onStartTouch(view: MultiSeekBar, isThumbTouched: Boolean)

    fun onRangeChanged(thumbIndicator: ThumbIndicator, value: Float)

    /**
     * The thumb was released; value is its final position.
     */
    fun onRangeChangedEnd(thumbIndicator: ThumbIndicator, value: Float)

    fun onStopTouch(view: MultiSeekBar, isThumbTouched: Boolean)
}

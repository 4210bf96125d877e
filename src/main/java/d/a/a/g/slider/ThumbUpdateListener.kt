/*
 * Each frame sets the owner's thumb size from the animator's Int value, then recomputes bounds,
 * which also rebuilds the thumb bitmaps at that size, and redraws.
 */
package d.a.a.g.slider

import android.animation.ValueAnimator

class ThumbUpdateListener(private val owner: ThumbIndicator):ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        owner.thumbSize = valueAnimator?.animatedValue as Int
        owner.updateLineBounds(owner.seekBar!!.lineLeft.toInt(),owner.seekBar.lineBottom.toInt(),owner.seekBar.lineWidth)
        owner.seekBar.invalidate()
    }

}

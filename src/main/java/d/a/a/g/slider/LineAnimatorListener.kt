/*
 * On end or cancel, recomputes the owner's bounds from the seek bar's line position and redraws;
 * the end path also clears animating.
 */
package d.a.a.g.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LineAnimatorListener(private val owner: ThumbIndicator) :AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        owner.animating = false
        owner.updateLineBounds(owner.seekBar!!.lineLeft.toInt(),owner.seekBar.lineBottom.toInt(),owner.seekBar.lineWidth)
        owner.seekBar.invalidate()
    }

    override    fun onAnimationCancel(animation: Animator?) {
        // The seek bar's full thumb size is restored first, because updateLineBounds sizes the
        // bounds and the reloaded bitmaps from thumbSize.
        owner.thumbSize = owner.seekBar!!.thumbSize
        owner.updateLineBounds(owner.seekBar.lineLeft.toInt(),owner.seekBar.lineBottom.toInt(),owner.seekBar.lineWidth)
        owner.seekBar.invalidate()
    }
}

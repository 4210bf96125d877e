/*
 * Each frame copies the animator's Float value into the owner's scale and redraws; other value
 * types fail the cast.
 */
package d.a.a.g.slider

import android.animation.ValueAnimator

class ScaleUpdateListener(private val owner: ThumbIndicator):ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        owner.scale = valueAnimator?.animatedValue as Float
        owner.seekBar?.invalidate()
    }
}

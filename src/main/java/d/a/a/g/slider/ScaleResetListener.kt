/*
 * Resets the owner's scale to 0 when its animation ends and redraws the seek bar.
 */
package d.a.a.g.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ScaleResetListener(private val owner: ThumbIndicator):AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        owner.scale = 0f
        owner.seekBar?.invalidate()
    }
}

/*
 * Copies each animated color value onto a view's background while a color animation runs.
 */
package app.ads

import android.animation.ValueAnimator
import android.view.View

class ColorUpdateListener(
        private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs an Int value, such as the ARGB colors RevealListener animates.
        view.setBackgroundColor(animator.animatedValue as Int)
    }
}

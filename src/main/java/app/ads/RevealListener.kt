/*
 * Starts a circular reveal on a view after its next layout change, together with a 500 ms
 * background color fade, and reports through OnFinishedCallback when the reveal ends. The reveal
 * grows from the point held in Size. The color fade runs on the separate view passed in, through
 * ColorUpdateListener.
 */
package app.ads

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewAnimationUtils

class RevealListener(private val size: Size, private val listener: OnFinishedCallback,
                     private val view: View, private val startColor: Int, private val endColor: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val cx = size.width
        val cy = size.height
        // The listener removes itself first, so it fires once for each registration and later
        // layouts don't restart the reveal.
        v.removeOnLayoutChangeListener(this)
        // The radius is the hypotenuse of right and bottom: 300 and 400 give 500.
        val finalRadius = Math.hypot(right.toDouble(), bottom.toDouble()).toInt()

        // create the animator.
        val anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, finalRadius.toFloat())
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Tied only to the reveal animation, not the color fade. Both run for 500 ms.
                listener.onFinished()
            }
        })
        anim.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        anim.duration = 500L

        anim.start()

        val colorAnimation = ValueAnimator()
        colorAnimation.setIntValues(startColor, endColor)
        colorAnimation.setEvaluator(ArgbEvaluator())
        colorAnimation.addUpdateListener(ColorUpdateListener(view))
        colorAnimation.duration = 500L

        colorAnimation.start()

    }
}

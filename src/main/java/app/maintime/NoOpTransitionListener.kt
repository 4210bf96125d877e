/*
 * Implements all four MotionLayout transition callbacks with empty bodies, so registering it
 * reacts to no transition start, change, completion or trigger.
 */
package app.maintime

import androidx.constraintlayout.motion.widget.MotionLayout

class NoOpTransitionListener : MotionLayout.TransitionListener {
    override fun onTransitionStarted(view: MotionLayout?, startId: Int, endId: Int) = Unit

    override fun onTransitionChange(view: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit

    override fun onTransitionCompleted(view: MotionLayout?, id: Int) = Unit

    override fun onTransitionTrigger(view: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit
}

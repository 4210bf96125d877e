/*
 * Notifies the presenter on each touch-down on the view, then lets the view handle the event
 * itself and returns its result.
 */
package app.maintime

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

@SuppressLint("ClickableViewAccessibility")
class WorkoutTouchListener(private val fragment: MainTimeFragment) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
            fragment.presenter.onTouchDown()
        }
        return view!!.onTouchEvent(event)
    }
}

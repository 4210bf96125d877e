/*
 * This layout manager makes smooth scrolls take a fixed time and end with the target item aligned
 * to the start. Each smoothScrollToPosition call builds a new FixedTimeSmoothScroller, sets its
 * target and starts it.
 */
package com.soltatec.evosporttimer.ui.maintime

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

open class SpeedyLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {}


    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = FixedTimeSmoothScroller(recyclerView, recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class FixedTimeSmoothScroller(view: RecyclerView?, context: Context?) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return super.calculateSpeedPerPixel(displayMetrics)
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return super.computeScrollVectorForPosition(targetPosition)
        }

        /**
         * This returns 300 for every dx, so each scroll step lasts 300 ms however far it moves.
         */
        override fun calculateTimeForScrolling(dx: Int): Int {
            return 300 // You can play with this value
        }

        override fun getVerticalSnapPreference(): Int {
            // For vertical lists, SNAP_TO_START lines up the target's top with the list's top.
            return SNAP_TO_START // You might want to change this
        }
    }
}

/*
 * Coordinator behavior that hides a FloatingActionMenu's button while content scrolls down and
 * shows it again when scrolling up.
 */
package com.soltatec.evosporttimer.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.github.clans.fab.FloatingActionMenu

/**
 * This is a custom behavior for FAB to support CoordinatorLayout.
 */
class CustomFabBehavior(context: Context, attributeSet: AttributeSet) : CoordinatorLayout.Behavior<FloatingActionMenu>(context, attributeSet) {
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionMenu,
                                     directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Only vertical nested scrolls are accepted, so onNestedScroll receives vertical scrolls
        // only.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionMenu,
                                target: View, dxConsumed: Int, dyConsumed: Int,
                                dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // The sign of dyConsumed picks the direction: positive hides with animation, negative
        // shows, zero changes nothing. Hiding is skipped unless the menu is visible, while show
        // runs on every upward step.
        if (dyConsumed > 0) {
            if (child.visibility == View.VISIBLE) {
                // hide the menu button
                child.hideMenuButton(true)
            }

        } else if (dyConsumed < 0) {
            // show the menu button again
            child.showMenuButton(true)

        }
    }
}

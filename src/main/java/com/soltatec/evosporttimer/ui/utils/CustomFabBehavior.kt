package com.soltatec.evosporttimer.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.github.clans.fab.FloatingActionMenu
import d.h.a.a.f_2

/**
 * This is a custom behavior for FAB to support CoordinatorLayout.
 */
class CustomFabBehavior(context: Context, attributeSet: AttributeSet) : CoordinatorLayout.Behavior<FloatingActionMenu>(context, attributeSet) {
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionMenu,
                                     directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Only purely vertical scrolls are accepted; for any other axes the coordinator skips
        // onNestedScroll for this menu.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionMenu,
                                target: View, dxConsumed: Int, dyConsumed: Int,
                                dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        val fam = child
        // Positive dyConsumed hides the menu and negative shows it again. A zero delta changes
        // nothing.
        if (dyConsumed > 0) {
            if (fam.visibility == View.VISIBLE) {
                // hide the menu button
                if (!fam.c() && !fam.W) {
                    fam.W = true
                    if (fam.j) {
                        fam.a(true)
                        // Int times Long is computed in Long, so the delay product cannot overflow
                        // Int.
                        fam.l.postDelayed(f_2(fam, true),
                                fam.I * fam.i.toLong())
                    } else {
                        fam.b(true)
                    }
                }
            }

        } else if (dyConsumed < 0) {
            if (fam.c() && fam.c() && fam.c()) {
                // show the menu button again
                fam.e.p(true)
                fam.T.startAnimation(fam.U)
                fam.T.setVisibility(View.VISIBLE)
            }

        }
    }
}

/*
 * MotionLayout subclass inflatable from XML through its two-argument constructor, which passes 0
 * as the default style attribute.
 */
package com.soltatec.evosporttimer.ui.utils

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

class CollapsibleToolbar : MotionLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}

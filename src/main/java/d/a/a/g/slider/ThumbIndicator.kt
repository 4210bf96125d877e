/*
 * Holds the state of one thumb on a MultiSeekBar: its value as a ratio of the progress range, a
 * thumbSize square of bounds around a point on the line, bitmaps scaled to thumbSize, and whether
 * its indicator shows. The animator listeners change thumbSize, scale and animating, and call
 * updateLineBounds to refit. Construction needs a non-null seekBar and runs the size check, the
 * drawable load and setValue in that order.
 */
package d.a.a.g.slider

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.soltatec.evosporttimer.widgets.multiseekbar.MultiSeekBar
import java.text.DecimalFormat

/**
 * <p>thumb indicator indicator view</p>
 */
open class ThumbIndicator(val seekBar: MultiSeekBar?, var value: Float, var hint: String?) {

    val linePath = Path()

    var lineWidth =0
    /**
     * With lineRight, lineTop and lineBottom, this is the thumbSize square that updateLineBounds
     * centres on the point it is given; point (100, 40) with thumbSize 20 gives 90 to 110 across
     * and 30 to 50 down.
     */
    var lineLeft =0
    var lineRight = 0
    /**
     * the y cood of the line
     */
    var lineTop = 0
    var lineBottom = 0
    /**
     * Set each frame by ScaleUpdateListener and reset to 0 by ScaleResetListener.
     */
    var scale = 0f

    /**
     * the ratio of the current progress to the total length
     */
    var progressRatio = 0f
    var indicatorVisible = false

    val bounds = Rect()
    val tempBounds = Rect()

    var thumbBitmap: Bitmap? = null
    var inactiveThumbBitmap: Bitmap? = null
    var indicatorBitmap: Bitmap? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null
    var indicatorText: String? = null
    var indicatorTextDecimalFormat: DecimalFormat? = null
    var animating = false
    var label: String? = null


    /**
     * Declared above the init block so it already holds the seek bar's thumb size when
     * checkIndicatorSize and loadDrawables run, since Kotlin runs initializers in source order;
     * only code in this module can change it.
     */
    var thumbSize: Int =seekBar!!.thumbSize
        internal set(value) {
            field = value
        }

    init {
        checkIndicatorSize()
        loadDrawables()
        setValue(value)
    }



    /**
     * A bitmap drawable with positive height is scaled on both axes by targetWidth over its
     * intrinsic height, keeping its aspect ratio; target 48 on intrinsic height 96 halves it.
     * Anything else is drawn into a new targetWidth square.
     */
    fun scaleDrawable(targetWidth: Int, drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            val source = drawable.bitmap
            if (source != null && source.height > 0) {
                val matrix = Matrix()
                // scale relative to the drawable's intrinsic height
                val scaleFactor = targetWidth * 1f / drawable.intrinsicHeight
                matrix.postScale(scaleFactor, scaleFactor)
                return Bitmap.createBitmap(source, 0, 0,
                        source.width, source.height, matrix,
                        true)
            }
        }
        val bitmap = Bitmap.createBitmap(targetWidth, targetWidth, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }


    val context: Context
        get() = seekBar!!.context

    val resources: Resources?
        get() = if (context != null) context.resources else null

    fun getThumbScale(): Float =
        seekBar!!.thumbScaleRatio

    /**
     * Maps progressRatio back onto the range and rounds it; range 0 to 100 with ratio 0.25 gives
     * 25.
     */
    val currentProgress: Int
        get() {
            return Math.round((seekBar!!.maxProgress - seekBar.minProgress) * progressRatio + seekBar.minProgress)
        }

    /**
     * A zero id means none and leaves that bitmap as it was. The indicator bitmap keeps its
     * natural size, while the thumb bitmaps are rebuilt at thumbSize, also on every call from
     * updateLineBounds.
     */
    internal fun loadDrawables() {
        val indicatorDrawableId = seekBar!!.indicatorDrawableId
        if (indicatorDrawableId != 0) {
            seekBar.indicatorDrawableId = indicatorDrawableId
            indicatorBitmap = BitmapFactory.decodeResource(resources, indicatorDrawableId)
        }
        val thumbDrawableId = seekBar.thumbDrawableId
        if (thumbDrawableId != 0 && resources != null) {
            seekBar.thumbDrawableId = thumbDrawableId
            thumbBitmap = scaleDrawable(thumbSize, resources!!.getDrawable(thumbDrawableId))
        }
        val thumbInactivatedDrawableId = seekBar.thumbInactivatedDrawableId
        if (thumbInactivatedDrawableId != 0 && resources != null) {
            seekBar.thumbInactivatedDrawableId = thumbInactivatedDrawableId
            inactiveThumbBitmap = scaleDrawable(thumbSize, resources!!.getDrawable(thumbInactivatedDrawableId))
        }
    }

    fun checkIndicatorSize() {
        // show mode 1 never shows the indicator, so it needs no height
        if (seekBar!!.indicatorHeight <= 0 && seekBar.indicatorShowMode != 1) {
            throw IllegalArgumentException("if you want to show indicator, the indicatorHeight must > 0")
        }
        // Defaults to a quarter of the thumb size using integer division; for example, 40 gives
        // 10.
        if (seekBar.indicatorArrowSize <= 0) {
            seekBar.indicatorArrowSize = thumbSize / 4
        }
    }

    internal fun updateLineBounds(lineLeft: Int, lineBottom: Int, lineWidth: Int) {
        checkIndicatorSize()
        loadDrawables()
        this.lineLeft = lineLeft - thumbSize / 2
        this.lineRight = lineLeft + thumbSize / 2
        this.lineTop = lineBottom - thumbSize / 2
        this.lineBottom = lineBottom + thumbSize / 2
        this.lineWidth = lineWidth
    }

    internal fun setValue(value: Float) {
        this.value = value
        val size = seekBar!!.maxProgress - seekBar.minProgress
        var progress = 0f
        // Both branches compute the same ratio, the distance from minProgress over the range; with
        // more than one tick mark, the value is first checked to lie within 0.001 of a step.
        if (seekBar.tickMarkNumber > 1) {
            // The value must sit on a tick, e.g. 0..100 with 4 tick marks takes 0, 25, 50, 75 and
            // 100, so 30 throws and 50 passes; 0..10 with 3 takes 10 as well.
            val stepNumber = Math.abs(value - seekBar.minProgress) * seekBar.tickMarkNumber / size
            if (Math.abs(stepNumber - Math.round(stepNumber)) > 0.001f) {
                throw IllegalArgumentException("The current value must be at the equal point")
            }
            progress = Math.abs(value - seekBar.minProgress) / size
        } else {
            progress = Math.abs(value - seekBar.minProgress) / size
        }
        progressRatio = progress
    }

    /**
     * update the indicator visibility
     */
    fun updateIndicatorVisibility(isVisible: Boolean) {
        // Mode 0 follows the argument, 1 always hides, 2 and 3 always show, and any other mode
        // leaves indicatorVisible unchanged.
        when (seekBar!!.indicatorShowMode) {
            0 -> {
                indicatorVisible = isVisible
            }
            1 -> {
                indicatorVisible = false
                return
            }
            2, 3 -> {
                indicatorVisible = true
                return
            }
        }
    }


}

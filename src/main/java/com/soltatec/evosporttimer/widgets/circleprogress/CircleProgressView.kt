/*
 * Draws the ring on demand. Each property setter invalidates, so the frame is rebuilt from the
 * current values and view size. onDraw computes the centre and radii from the padded size, then
 * draws the track, the two arcs, the event dots and the unit text in that order. All angles come
 * from fraction. Paints and bounds rectangles are built once and reused each frame.
 */
package com.soltatec.evosporttimer.widgets.circleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.SoundEvent
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Progress ring of the timer screen. The outer ring fills clockwise from the top for value of
 * maxValue (the current exercise), an inner arc for secondaryValue of maxSecondaryValue (the whole
 * workout), unit is written in the middle and every sound event is marked on the outer ring at its
 * time of maxValue. A max of 0 or less draws an empty ring.
 */
class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Every setter calls invalidate, so assigning several values in a row still yields one redraw
     * with all of them.
     */
    var maxValue = 100f
        set(v) { field = v; invalidate() }
    var value = 0f
        set(v) { field = v; invalidate() }
    var maxSecondaryValue = 100f
        set(v) { field = v; invalidate() }
    var secondaryValue = 0f
        set(v) { field = v; invalidate() }
    var unit: String? = null
        set(v) { field = v; invalidate() }
    var soundEvents: List<SoundEvent>? = null
        set(v) { field = v; invalidate() }

    private val density = resources.displayMetrics.density
    /**
     * Ten density-independent pixels converted to pixels, e.g. 20 px at density 2; all geometry
     * below scales from it.
     */
    private val ringWidth = 10 * density

    /**
     * Alpha 60 of 255 keeps the full-circle track faint under the accent arc.
     */
    private val trackPaint = strokePaint(R.color.gray, ringWidth).apply { alpha = 60 }
    private val ringPaint = strokePaint(R.color.colorAccent, ringWidth)
    private val secondaryPaint = strokePaint(R.color.colorPrimaryLight, ringWidth / 2)
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.colorPrimaryDark) }
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.middle_text)
        textAlign = Paint.Align.CENTER
        textSize = 18 * density
    }
    /**
     * Reused each frame so onDraw allocates no rectangles.
     */
    private val ringBounds = RectF()
    private val secondaryBounds = RectF()

    private fun strokePaint(colorRes: Int, width: Float) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, colorRes)
        style = Paint.Style.STROKE
        strokeWidth = width
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Share of max in 0..1; values past max count as a full ring.
     */
    private fun fraction(v: Float, max: Float) = if (max <= 0f) 0f else (v / max).coerceIn(0f, 1f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the radius, so the ringWidth inset leaves room for half the
        // stroke and for the event dots of 0.7 ringWidth. E.g. 300 by 200 px, no padding, density
        // 2: 200 / 2 − 20 = 80.
        val radius = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f - ringWidth
        // A view too small for the ring draws nothing at all, not even the text.
        if (radius <= 0f) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        // Two ring widths inside the outer ring, e.g. 80 − 40 = 40 px.
        val inner = radius - 2 * ringWidth
        secondaryBounds.set(cx - inner, cy - inner, cx + inner, cy + inner)

        canvas.drawOval(ringBounds, trackPaint)
        // Android measures angles clockwise from three o'clock, so −90 starts the sweep at twelve
        // and a positive sweep runs clockwise.
        canvas.drawArc(ringBounds, -90f, 360f * fraction(value, maxValue), false, ringPaint)
        // On small views the inner radius is zero or negative, and the workout arc is left out.
        if (inner > 0f) {
            canvas.drawArc(secondaryBounds, -90f, 360f * fraction(secondaryValue, maxSecondaryValue), false, secondaryPaint)
        }

        // One dot per sound event, at the angle of its second within the exercise.
        soundEvents?.forEach { event ->
            val angle = Math.toRadians(360.0 * fraction(event.time.toFloat(), maxValue) - 90.0)
            canvas.drawCircle(cx + radius * cos(angle).toFloat(), cy + radius * sin(angle).toFloat(), ringWidth * 0.7f, markPaint)
        }

        unit?.let {
            // Written below the centre, so the clock above it stays readable.
            canvas.drawText(it, cx, cy + inner / 2, unitPaint)
        }
    }
}

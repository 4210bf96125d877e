/*
 * Draws a horizontal track with optional tick-mark texts above it and any number of draggable
 * thumbs, each of which can show a label bubble. The init block reads the XML attributes, and
 * setRange checks them and derives the tick and interval fractions. onSizeChanged then turns
 * padding and thumb size into pixel track bounds and pushes them into every entry of indicators,
 * and onDraw paints the texts, the track and each indicator relative to those bounds. A touch
 * picks the indicator under ACTION_DOWN as currentThumb, ACTION_MOVE rewrites its progressRatio
 * and value and reports them to the listener, and ACTION_UP or ACTION_CANCEL clears it. Only min,
 * max, interval and tick count go into the saved state.
 */
package com.soltatec.evosporttimer.widgets.multiseekbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.utils.ToastHelper
import app.prefs.AppUtils
import app.core.ui.widget.slider.OnRangeChangedListener
import d.a.a.g.slider.ScaleResetListener
import d.a.a.g.slider.ScaleUpdateListener
import d.a.a.g.slider.ThumbIndicator
import com.soltatec.evosporttimer.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * The view creates no indicators itself; callers add them to indicators, and each one needs its
 * seekBar set, because onDraw dereferences it with !!.
 */
class MultiSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * 间隔所占的步长个数
     */
    private var stepCount = 0

    /**
     * 线的原始长度
     */
    var lineWidth = 0

    /**
     * 线的左边距Left
     */
    var lineLeft = 0

    /**
     * 线的右边距Right
     */
    var lineRight = 0

    /**
     * 线右端到控件右边的距离
     */
    var linePaddingRight = 0
        /**
         * Only onSizeChanged writes this, as w - lineRight, which works out to paddingLeft +
         * paddingRight + thumbSize / 2; for example 16 + 16 + 39 = 71.
         */
        private set

    /**
     * 步长所占百分比
     */
    private var tickMarkPercent = 0f

    /**
     * 滑动距离占总长度的百分比
     */
    private var rangeIntervalRatio = 0f

    /**
     * 指针是否缩放过大小
     */
    private var indicatorScaled = false

    /**
     * 当前按下的滑块
     */
    private var currentThumb: ThumbIndicator? = null

    /**
     * 滑块的监听事件
     */
    private var onRangeChangedListener: OnRangeChangedListener? = null


    /**
     * 格式化展示的seekBar数据
     */
    var indicatorTextDecimalFormatCommon: DecimalFormat? = null

    /**
     * 步长的个数
     */
    var tickMarkNumber = 1

    /**
     * 是否支持点击
     */
    private var touchEnabled = true

    /**
     * 画笔
     */
    private val paint: Paint = Paint()

    /**
     * track区域
     */
    private val trackRect = RectF()

    /**
     * 指示器List
     */
    val indicators: ArrayList<ThumbIndicator> = ArrayList()

    /// attr:

    /**
     * seekBar的模式
     */
    var seekBarMode = 0

    /**
     * 指示器跟seekBar的距离
     */
    var indicatorMargin = 0

    /**
     * 指示器背景图片
     */
    var indicatorDrawableId = 0

    /**
     * 指示器显示模式
     * 3 表示一直显示
     */
    var indicatorShowMode = 1

    /**
     * 指示器高度
     */
    var indicatorHeight = 0

    /**
     * 指示器宽度
     */
    var indicatorWidth = 0

    /**
     * 指示器字体大小
     */
    var indicatorTextSize = 0

    /**
     * 指示器字体颜色
     */
    var indicatorTextColor = 0

    /**
     * 指示器弧度
     */
    var indicatorRadius = 0f

    /**
     * 指示器背景颜色
     */
    var indicatorBackgroundColor = 0

    /**
     * 指示器padding
     */
    var indicatorPaddingLeft = 0
    /**
     * In onDraw, a positive padding picks where the indicator text goes: left wins over right, and
     * top wins over bottom. With both of a pair at zero the text is centred on that axis.
     */
    var indicatorPaddingRight = 0
    var indicatorPaddingTop = 0
    var indicatorPaddingBottom = 0

    /**
     * 滑块背景图片
     */
    var thumbDrawableId = 0

    /**
     * 滑块不活动时背景图片
     */
    var thumbInactivatedDrawableId = 0

    /**
     * 滑块背景 大小
     */
    var thumbSize = 0

    /**
     * 滑块背景 缩放比例
     */
    var thumbScaleRatio = 0f

    /**
     * 指示器三角大小
     */
    var indicatorArrowSize = 0

    /**
     * 间隔产生模式
     * 1 按步长均分显示，其他值按文字数值定位
     */
    var tickMarkMode = 0

    /**
     * 步长文字所在位置
     */
    var tickMarkGravity = 0

    /**
     * 进度条弧度
     */
    var progressRadius = 0f

    /**
     * 在滑动范围内进度条颜色
     */
    var progressColor = 0

    /**
     * 在滑动范围外进度条颜色
     */
    var progressDefaultColor = 0

    /**
     * 设置进度条的高度
     */
    var progressHeight = 0

    /**
     * 滑动范围间隔
     */
    var rangeInterval = 0f

    /**
     * 最小范围
     */
    var minProgress = 0f

    /**
     * 最大范围
     */
    var maxProgress = 0f

    /**
     * 进度条Top坐标
     */
    var lineTop: Int

    /**
     * 进度条Bottom坐标
     */
    var lineBottom: Int

    /**
     * 步长文字数组
     */
    var tickMarkTexts: Array<CharSequence?>? = null

    /**
     * 步长文字与进度条的距离
     */
    var tickMarkTextMargin = 0

    /**
     * 步长文字的字号
     */
    var tickMarkTextSize = 0

    /**
     * 在滑动范围外步长的文字颜色（默认）
     */
    var tickMarkTextColor = 0

    /**
     * 在滑动范围内步长的文字颜色
     */
    var tickMarkInRangeTextColor = 0

    /**
     * Attributes are copied into fields before setRange runs, so bad XML values for min, max or
     * interval throw from setRange while the layout is being inflated.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar)
        seekBarMode = typedArray.getInt(R.styleable.RangeSeekBar_rsb_mode, 2)
        indicatorMargin = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 0f).toInt()
        indicatorDrawableId = typedArray.getResourceId(R.styleable.RangeSeekBar_rsb_indicator_drawable, 0)
        indicatorShowMode = typedArray.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, 1)
        indicatorHeight = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_height, 0f).toInt()
        indicatorWidth = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_width, 0f).toInt()
        indicatorTextSize = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, ToastHelper.dpToPx(14).toFloat()).toInt()
        indicatorTextColor = typedArray.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, Color.WHITE)
        indicatorBackgroundColor = typedArray.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color, ContextCompat.getColor(context, R.color.colorAccent))
        indicatorPaddingLeft = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 0F).toInt()
        indicatorPaddingRight = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 0F).toInt()
        indicatorPaddingTop = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 0F).toInt()
        indicatorPaddingBottom = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 0F).toInt()
        indicatorArrowSize = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_arrow_size, 0f).toInt()
        thumbDrawableId = typedArray.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_drawable, R.drawable.rsb_default_thumb)
        thumbInactivatedDrawableId = typedArray.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_inactivated_drawable, 0)
        thumbSize = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_thumb_size, ToastHelper.dpToPx(26).toFloat()).toInt()
        thumbScaleRatio = typedArray.getFloat(R.styleable.RangeSeekBar_rsb_thumb_scale_ratio, 1.0f)
        indicatorRadius = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 0f)
        minProgress = typedArray.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f)
        maxProgress = typedArray.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f)
        rangeInterval = typedArray.getFloat(R.styleable.RangeSeekBar_rsb_range_interval, 0f)
        progressColor = typedArray.getColor(R.styleable.RangeSeekBar_rsb_progress_color, -11806366)
        // -1 is a marker meaning no radius was given; the last step of init replaces it once the
        // track height is known.
        progressRadius = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_progress_radius, -1f).toInt().toFloat()
        progressDefaultColor = typedArray.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, -2631721)
        progressHeight = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, ToastHelper.dpToPx(2).toFloat()).toInt()

        tickMarkMode = typedArray.getInt(R.styleable.RangeSeekBar_rsb_tick_mark_mode, 0)
        tickMarkGravity = typedArray.getInt(R.styleable.RangeSeekBar_rsb_tick_mark_gravity, 1)
        tickMarkNumber = typedArray.getInt(R.styleable.RangeSeekBar_rsb_tick_mark_number, 1)
        tickMarkTexts = typedArray.getTextArray(R.styleable.RangeSeekBar_rsb_tick_mark_text_array)
        tickMarkTextMargin = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_tick_mark_text_margin, ToastHelper.dpToPx(7).toFloat()).toInt()
        tickMarkTextSize = typedArray.getDimension(R.styleable.RangeSeekBar_rsb_tick_mark_text_size, ToastHelper.dpToPx(12).toFloat()).toInt()
        // The tick text colours fall back to the track colours, so they must be read after
        // progressDefaultColor and progressColor.
        tickMarkTextColor = typedArray.getColor(R.styleable.RangeSeekBar_rsb_tick_mark_text_color, progressDefaultColor)
        tickMarkInRangeTextColor = typedArray.getColor(R.styleable.RangeSeekBar_rsb_tick_mark_in_range_text_color, progressColor)
        typedArray.recycle()

        paint.style = Paint.Style.FILL
        paint.color = progressDefaultColor
        paint.textSize = tickMarkTextSize.toFloat()

        // This needs tickMarkNumber and rangeInterval from the attributes above, and it fills
        // tickMarkPercent, rangeIntervalRatio and stepCount for touch handling.
        setRange(minProgress, maxProgress, rangeInterval, tickMarkNumber)

        // With no arrow size given, the arrow defaults to a quarter of the thumb, for example 78 /
        // 4 = 19 in integer division.
        if (indicatorArrowSize <= 0)
            indicatorArrowSize = thumbSize / 4
        // The track sits below the indicator, arrow and half of the scaled thumb. Example: 60 + 19
        // + 78 * 1.0 / 2 - 6 / 2 = 115, so lineBottom is 121.
        lineTop = (indicatorHeight + indicatorArrowSize + thumbSize * thumbScaleRatio / 2 - progressHeight / 2).toInt()
        lineBottom = lineTop + progressHeight
        // The default radius is 0.45 of the track height, truncated; a 6 px track gives 2.7, which
        // becomes 2.
        if (progressRadius < 0) {
            progressRadius = (0.45f * (lineBottom - lineTop)).toInt().toFloat()
        }
    }

    /**
     * Only the pressed thumb is affected; onDraw draws the inactive bitmap when animating is false
     * and the normal thumb bitmap otherwise.
     */
    fun setIndicatorPressed(pressed: Boolean) {
        currentThumb?.animating = pressed
    }

    /**
     * scale 指示器 缩放尺寸
     */
    fun rescaleIndicator() {
        // This undoes the enlargement made on ACTION_DOWN. The indicatorScaled flag makes sure the
        // division happens at most once per press.
        val indicator = currentThumb
        if (indicator == null || indicator.getThumbScale() <= 1 || !indicatorScaled) {
            return
        }
        indicatorScaled = false
        // Integer truncation may not give back the old size: 25 * 1.5 = 37.5 becomes 37, and 37 /
        // 1.5 = 24.67 becomes 24.
        indicator.thumbSize = (indicator.thumbSize / indicator.getThumbScale()).toInt()
        indicator.updateLineBounds(lineLeft, lineBottom, lineWidth)
    }

    /**
     * @param min      最小范围
     * @param max      最大范围
     * @param interval 滑动范围间隔, 须小于 max - min
     * @param tickMarkNumber 间隔数
     */
    fun setRange(
        min: Float,
        max: Float,
        interval: Float,
        tickMarkNumber: Int
    ) {
        // Callers include init and onRestoreInstanceState, so every value they pass goes through
        // these checks before any field changes.
        if (max <= min) {
            throw IllegalArgumentException("setRange() max must be greater than min ! #max:$max #min:$min")
        }
        // A zero interval is accepted; only negative values throw.
        if (interval < 0) { // 间隔范围小于0,抛出异常
            throw IllegalArgumentException("setRange() interval must be greater than zero ! #interval:$interval")
        }
        if (interval >= max - min) { // 间隔范围大于总范围,抛出异常
            throw IllegalArgumentException("setRange() interval must be less than (max - min) ! #interval:$interval #max - min:${max - min}")
        }

        // Any count of at least 1 passes; with 1, ACTION_MOVE uses free sliding instead of tick
        // snapping.
        if (tickMarkNumber < 1) {
            throw IllegalArgumentException("setRange() tickMarkNumber must be greater than 1 ! #tickMarkNumber:$tickMarkNumber")
        }

            maxProgress = max
            minProgress = min
            this.tickMarkNumber = tickMarkNumber // 步长数
            // Each tick is this fraction of the track, for example 1 / 5 = 0.2.
            tickMarkPercent = 1f / tickMarkNumber
            rangeInterval = interval
            // The interval as a fraction of the range, for example 30 / (100 - 0) = 0.3.
            // ACTION_MOVE uses it to keep a free-sliding thumb that far from the end.
            rangeIntervalRatio = interval / (max - min)

            // This is the interval in ticks, rounded up when it doesn't divide evenly: 0.3 / 0.2 =
            // 1.5, the nonzero remainder adds 1, and toInt gives 2.
            this.stepCount = (rangeIntervalRatio / tickMarkPercent + if (rangeIntervalRatio % tickMarkPercent != 0f) 1 else 0).toInt() // 步长个数 例如 80 / 20 = 4

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        tickMarkTexts?.let {
            // The step divides by size - 1; a single text takes the whole line. The integer
            // division drops the remainder, so with uneven widths the last text may fall short of
            // lineRight.
            val step: Int = lineWidth / Math.max(it.size - 1, 1)
            for (i in it.indices) {
                val mark = it[i].toString()
                paint.color = tickMarkTextColor
                var x = 0f
                // Mode 1 spaces the texts evenly from lineLeft. Gravity 2 ends each text at its
                // tick, 1 centres it, and any other value starts it there.
                if (tickMarkMode == 1) { // 步长模式
                    x = (lineLeft + i * step).toFloat()
                    when (tickMarkGravity) {
                        2 -> x -= paint.measureText(mark)
                        1 -> x -= paint.measureText(mark) / 2
                    }
                } else {
                    // Any other mode parses each text as a number and centres it on that value.
                    // With min 0, max 100, lineWidth 500 and lineLeft 40, the text "25" sits at 25
                    // * 500 / 100 + 40 = 165. A text that isn't a number throws
                    // NumberFormatException from toFloat.
                    x = (mark.toFloat() - minProgress) * lineWidth / (maxProgress - minProgress) + lineLeft
                    x -= (paint.measureText(mark) / 2)
                }

                // The baseline sits tickMarkTextMargin above the track, so the texts always draw
                // above the line whatever tickMarkGravity is.
                canvas.drawText(mark, x, (lineTop - tickMarkTextMargin).toFloat(), paint)
            }
        }
        // The whole track is drawn in the default colour; nothing here draws a separate in-range
        // segment.
        paint.color = progressDefaultColor
        canvas.drawRoundRect(trackRect, progressRadius, progressRadius, paint)

        for (thumb in indicators) {
            val seekBar = thumb.seekBar!!
            // Show mode 3 makes the indicator visible again on every frame, even after ACTION_UP
            // has hidden it.
            if (seekBar.indicatorShowMode == 3) {
                thumb.updateIndicatorVisibility(true)
            }

            // This is the thumb's distance along the track, for example 500 * 0.4 = 200 px. All
            // the drawing below is relative to it.
            val thumb2LineLeftWidth = (thumb.lineWidth * thumb.progressRatio).toInt()
            // This save pairs with the restore at the end of the loop, so one thumb's translations
            // don't carry over to the next thumb.
            canvas.save()
            canvas.translate(thumb2LineLeftWidth.toFloat(), 0f) // thumb 活动区域的偏移量

            //draw indicator
            var indicatorText: String? = thumb.indicatorText
            // An explicit indicatorText wins; otherwise currentProgress is shown as a duration.
            if (indicatorText == null) { // 默认显示格式化后的进度
                indicatorText = AppUtils.formatDuration(thumb.currentProgress)
            }
            if (thumb.label != null) {
                // The label formats a fixed text as a String, else the value as a number, e.g.
                // "progress = %.1f" gives "progress = 12.0".
                indicatorText = String.format(thumb.label!!, thumb.indicatorText ?: thumb.value)
            }
            thumb.paint.textSize = seekBar.indicatorTextSize.toFloat() // 文字
            // The text bounds measured here drive both the bubble width and the text position
            // below.
            thumb.paint.getTextBounds(indicatorText, 0, indicatorText.length, thumb.bounds) // 根据文字大小得到一个矩形

            // 移动到滑块左边界
            canvas.translate(thumb.lineLeft.toFloat(), 0f)
            if (seekBar.indicatorShowMode == 3)
                thumb.updateIndicatorVisibility(true)


            if (thumb.indicatorVisible) { // 按下时显示文字

                thumb.paint.style = Paint.Style.FILL
                thumb.paint.color = seekBar.indicatorBackgroundColor
                // The bubble is the text width plus the left and right padding. A fixed
                // indicatorWidth is used only when it isn't smaller: text 40 + 10 + 10 = 60, so a
                // width of 80 gives 80, but a width of 50 gives 60.
                val indicatorWidth = thumb.bounds.width() + seekBar.indicatorPaddingLeft + seekBar.indicatorPaddingRight
                val indicator2Width = if (seekBar.indicatorWidth > 0 && seekBar.indicatorWidth >= indicatorWidth) seekBar.indicatorWidth else indicatorWidth
                val indicatorRect = thumb.tempBounds
                // This centres the bubble over the thumb's middle, in coordinates that are already
                // shifted to the thumb's left edge.
                indicatorRect.left = thumb.thumbSize / 2 - indicator2Width / 2
                indicatorRect.top =
                    thumb.lineBottom - seekBar.indicatorHeight - thumb.thumbSize - seekBar.indicatorMargin

                indicatorRect.right = indicatorRect.left + indicator2Width
                indicatorRect.bottom = indicatorRect.top + seekBar.indicatorHeight




                // Without a bitmap, a triangle is drawn with its tip pointing down at the thumb.
                // The rect is then lifted by the arrow size so the bubble sits on the triangle's
                // base.
                if (thumb.indicatorBitmap == null) { // 没有图片资源
                    val xPoint = thumb.thumbSize / 2 // thumb bitmap 中心 location
                    val yPoint = thumb.lineBottom - thumb.thumbSize - seekBar.indicatorMargin

                    val left = xPoint - seekBar.indicatorArrowSize
                    val right = xPoint + seekBar.indicatorArrowSize
                    val top = yPoint - seekBar.indicatorArrowSize
                    thumb.linePath.reset()
                    thumb.linePath.moveTo(xPoint.toFloat(), yPoint.toFloat())
                    thumb.linePath.lineTo(left.toFloat(), top.toFloat())
                    thumb.linePath.lineTo(right.toFloat(), top.toFloat())
                    thumb.linePath.close()
                    canvas.drawPath(thumb.linePath, thumb.paint)

                    indicatorRect.bottom = indicatorRect.bottom - seekBar.indicatorArrowSize
                    indicatorRect.top = indicatorRect.top - seekBar.indicatorArrowSize
                }

                // 1dp 对应的像素
                val thumbContext = thumb.context
                // One dp in pixels, rounded: a density of 2.75 gives 3.25, which becomes 3. It is
                // 0 when the thumb has no context.
                val singleOffsetPx = if (thumbContext != null) {
                    (thumbContext.resources.displayMetrics.density * 1f + 0.5f).toInt()
                } else {
                    0
                }

                // 移动指示器
                val indicatorScrollWidthOffset2LineRight = indicatorRect.width() / 2 -
                        (thumb.lineWidth * thumb.progressRatio).toInt() -
                        seekBar.lineLeft + singleOffsetPx

                // A positive value in the first of these two means the bubble's half width would
                // pass the view's left side, and in this one that it would pass the right side.
                // Example: width 80, ratio 0, lineLeft 40, 1 dp = 3 gives 40 - 0 - 40 + 3 = 3, so
                // the bubble moves 3 px right.
                val indicatorScrollWidthOffset2LineLeft = indicatorRect.width() / 2 -
                        ((1 - thumb.progressRatio) * thumb.lineWidth).toInt() -
                        seekBar.linePaddingRight + singleOffsetPx

                // Only one shift is applied; the left-side check goes first.
                if (indicatorScrollWidthOffset2LineRight > 0) {
                    indicatorRect.left = indicatorRect.left + indicatorScrollWidthOffset2LineRight
                    indicatorRect.right = indicatorRect.right + indicatorScrollWidthOffset2LineRight
                } else if (indicatorScrollWidthOffset2LineLeft > 0) {
                    indicatorRect.left = indicatorRect.left - indicatorScrollWidthOffset2LineLeft
                    indicatorRect.right = indicatorRect.right - indicatorScrollWidthOffset2LineLeft
                }

                val indicatorBitmap = thumb.indicatorBitmap
                if (indicatorBitmap != null) {
                    // The bitmap's nine-patch chunk lets it stretch to fill indicatorRect,
                    // whatever width the text needs.
                    val ninePatch = NinePatch(
                        indicatorBitmap,
                        indicatorBitmap.ninePatchChunk,
                        null
                    )
                    ninePatch.draw(canvas, indicatorRect)
                } else {
                    if (seekBar.indicatorRadius > 0f) { // 如果定义了弧度
                        canvas.drawRoundRect(RectF(indicatorRect), seekBar.indicatorRadius, seekBar.indicatorRadius, thumb.paint)
                    } else {
                        canvas.drawRect(indicatorRect, thumb.paint)
                    }
                }

                // Left padding takes priority. Right padding right-aligns the text. Otherwise the
                // text is centred inside indicator2Width.
                val xText = when {
                    seekBar.indicatorPaddingLeft > 0 -> { // 1.左边距
                        indicatorRect.left + seekBar.indicatorPaddingLeft
                    }
                    seekBar.indicatorPaddingRight > 0 -> { // 2.右边距
                        (indicatorRect.right - seekBar.indicatorPaddingRight) - thumb.bounds.width()
                    }
                    else -> { // 3.居中
                        indicatorRect.left + (indicator2Width - thumb.bounds.width()) / 2
                    }
                }

                // The values are text baselines. In the centred case, a rect bottom of 100, height
                // 60 and text height 20 give 100 - 20 + 1 = 81.
                val yText = when {
                    seekBar.indicatorPaddingTop > 0 -> { // 1.上边距
                        seekBar.indicatorPaddingTop + (indicatorRect.top + thumb.bounds.height())
                    }
                    seekBar.indicatorPaddingBottom > 0 -> { // 2.下边距
                        indicatorRect.bottom - seekBar.indicatorPaddingBottom
                    }
                    else -> { // 3.居中
                        indicatorRect.bottom - (seekBar.indicatorHeight - thumb.bounds.height()) / 2 + 1
                    }
                }

                thumb.paint.color = seekBar.indicatorTextColor
                canvas.drawText(indicatorText, xText.toFloat(), yText.toFloat(), thumb.paint) // draw text
            }

            //draw thumb dragable bitmap
            if (thumb.inactiveThumbBitmap != null && !thumb.animating) {
                // The inactive bitmap is used only while the thumb isn't pressed. The y value
                // centres the thumb on the track: (6 - 78) / 2 + 115 = 79.
                canvas.drawBitmap(
                    thumb.inactiveThumbBitmap!!,
                    0f,
                    (seekBar.progressHeight - thumb.thumbSize) / 2 + seekBar.lineTop.toFloat(),
                    null
                )
            } else if (thumb.thumbBitmap != null) {
                canvas.drawBitmap(
                    thumb.thumbBitmap!!,
                    0f,
                    (seekBar.progressHeight - thumb.thumbSize) / 2 + seekBar.lineTop.toFloat(),
                    null
                )
            }

            // This undoes both translations for this thumb.
            canvas.restore()
        }

    }

    /**
     * 此方法主要根据 heightMode 来确定高度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // This reserves the same space below the track as above it, for example 6 + 2 * 115 = 236.
        val height = progressHeight + 2 * lineTop

        when (heightMode) {
            // EXACTLY keeps the parent's size. For AT_MOST, View.onMeasure takes the spec size, so
            // the computed height is used. An unspecified height is forced to exactly the computed
            // height. Width is left to the default measuring.
            MeasureSpec.EXACTLY -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            MeasureSpec.AT_MOST -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            else -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * setRange checks the stored values again. A failed cast or a setRange exception is only
     * printed, so a bad state leaves the current range in place.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            val savedState = state as MultiSeekBar.SavedState
            super.onRestoreInstanceState(savedState.superState)
            this.setRange(savedState.minProgress, savedState.maxProgress, savedState.rangeInterval, savedState.tickMarkNumber)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the range settings are stored; indicator positions and values are not part of this
     * state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val savedState = MultiSeekBar.SavedState(super.onSaveInstanceState())
        savedState.minProgress = minProgress
        savedState.maxProgress = maxProgress
        savedState.rangeInterval = rangeInterval
        savedState.tickMarkNumber = tickMarkNumber
        return savedState
    }

    /**
     * Half a thumb is kept clear at each end so thumbs at 0 or 1 stay inside the view. With w 600,
     * no padding and thumb 78: lineLeft 39, lineRight 561, lineWidth 522, linePaddingRight 39.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        lineLeft = paddingLeft + thumbSize / 2
        lineRight = w - lineLeft - paddingRight
        lineWidth = (lineRight - lineLeft)
        linePaddingRight = w - lineRight
        // The track uses the lineTop and lineBottom set in init; only its horizontal extent
        // depends on the size.
        trackRect.set(lineLeft.toFloat(), lineTop.toFloat(), lineRight.toFloat(), lineBottom.toFloat())
        for (thumb in indicators) { //will update the line bounds for calculate the thumb bitmap location
            thumb.updateLineBounds(lineLeft, lineBottom, lineWidth)
        }


    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While disabled, every event is consumed and ignored.
        if (!touchEnabled) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                var thumbHit = false
                // The first indicator whose box contains the touch wins; later overlapping ones
                // are never tested.
                for (thumb in indicators) {
                    val touchX: Float = event.x
                    val touchY: Float = event.y

                    // The hit box is the thumb's own line bounds moved by its current offset along
                    // the track. The comparisons are strict, so a touch exactly on an edge misses.
                    val left =
                        thumb.lineLeft + (thumb.lineWidth * thumb.progressRatio).toInt()
                    val right =
                        thumb.lineRight + (thumb.lineWidth * thumb.progressRatio).toInt()
                    val top = thumb.lineTop
                    val bottom = thumb.lineBottom
                    if (touchX > left && touchX < right && touchY > top && touchY < bottom) {// 点到指示器
                        currentThumb = thumb
                        // This enlarges the pressed thumb once per press to make it easier to
                        // grab; rescaleIndicator reverses it on UP or CANCEL.
                        if (thumb.getThumbScale() > 1 && !indicatorScaled) { //扩大滑块的点击有效范围
                            indicatorScaled = true
                            currentThumb!!.thumbSize = (currentThumb!!.getThumbScale() * currentThumb!!.thumbSize).toInt()
                            currentThumb!!.updateLineBounds(lineLeft, lineBottom, lineWidth)
                        }
                        thumbHit = true
                        break
                    }
                }

                parent?.requestDisallowInterceptTouchEvent(true)
                onRangeChangedListener?.onStartTouch(this, currentThumb != null)
                setIndicatorPressed(true)
                // Returning false when nothing was hit means this view receives no further events
                // from the gesture.
                return thumbHit
            }

            // The label is hidden, any earlier animation is cancelled, and the scale animates to
            // 0. The final value is then reported, for example (100 - 0) * 0.4 + 0 = 40.
            MotionEvent.ACTION_UP -> {
                currentThumb?.let {
                    it.updateIndicatorVisibility(false)


                    it.showAnimator?.cancel()
                    val scaleAnimator = ValueAnimator.ofFloat(it.scale, 0f)
                    it.showAnimator = scaleAnimator
                    scaleAnimator.addUpdateListener(ScaleUpdateListener(it)) // 指示器scale to 0.0f
                    scaleAnimator.addListener(ScaleResetListener(it))
                    scaleAnimator.start()

                    // The thumb size is restored before the end callback, so listeners see the
                    // thumb at its normal size.
                    rescaleIndicator()
                    onRangeChangedListener?.onRangeChangedEnd(it, (maxProgress - minProgress) * it.progressRatio + minProgress)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    onRangeChangedListener?.onStopTouch(this, currentThumb != null)
                    setIndicatorPressed(false)
                }
                currentThumb = null //消除点击
            }

            MotionEvent.ACTION_MOVE -> {
                val touchX = (event.x)
                // The label scale rises by 0.1 on each move while it is below 1; otherwise it is
                // set to 1.
                currentThumb!!.scale = if (currentThumb!!.scale < 1) {
                    currentThumb!!.scale + 0.1f
                } else {
                    1f
                }

                currentThumb?.apply {
                    val curProgress = when {
                        // This snaps to ticks. Example: percent 0.2, lineLeft 40, lineWidth 500,
                        // touchX 300: 260 / 500 / 0.2 = 2.6, which rounds to 3. With 5 ticks and
                        // stepCount 2, indexes above 3 step down, so the thumb stops at 0.6 and
                        // leaves room for the interval.
                        this@MultiSeekBar.tickMarkNumber > 1 -> {
                            var currSelectedIndex: Int = ((if (touchX < this@MultiSeekBar.lineLeft) 0f else
                                1f * (touchX - this@MultiSeekBar.lineLeft) / this@MultiSeekBar.lineWidth) / this@MultiSeekBar.tickMarkPercent).roundToInt()
                            val rangeCount: Int = (1 / this@MultiSeekBar.tickMarkPercent).roundToInt()
                            var tickProgress: Float = 0f
                            while (true) {
                                tickProgress = currSelectedIndex * this@MultiSeekBar.tickMarkPercent
                                if (currSelectedIndex <= (rangeCount - this@MultiSeekBar.stepCount)) {
                                    break
                                }

                                currSelectedIndex--
                                if (currSelectedIndex < 0) {
                                    break
                                }
                            }

                            tickProgress
                        }
                        else -> {
                            // Free sliding clamps the position to 1 - rangeIntervalRatio, for
                            // example 0.7 when the interval is 30 of 100.
                            var progress = if (touchX < this@MultiSeekBar.lineLeft) 0f else
                                1f * (touchX - this@MultiSeekBar.lineLeft) / this@MultiSeekBar.lineWidth
                            val maxTouchPer: Float = 1f - this@MultiSeekBar.rangeIntervalRatio
                            progress = if (progress > maxTouchPer) maxTouchPer else progress

                            progress
                        }
                    }

                    // This keeps the stored ratio within 0 to 1 whichever branch produced it.
                    this.progressRatio = if (curProgress < 0) 0f else if (curProgress > 1) 1f else curProgress

                    // The ratio is mapped back to the range: 0.6 * (100 - 0) + 0 = 60.
                    this.value = this.progressRatio * (seekBar!!.maxProgress - seekBar!!.minProgress) + seekBar!!.minProgress
                    this.updateIndicatorVisibility(true)

                    this@MultiSeekBar.parent?.requestDisallowInterceptTouchEvent(true)
                }

                onRangeChangedListener?.onRangeChanged(currentThumb!!, (maxProgress - minProgress) * currentThumb!!.progressRatio + minProgress)
                invalidate()
                parent?.requestDisallowInterceptTouchEvent(true)
                setIndicatorPressed(true)
            }

            // Cancel ends the press like ACTION_UP but without the hide animation.
            MotionEvent.ACTION_CANCEL -> {
                this.rescaleIndicator()
                currentThumb!!.updateIndicatorVisibility(false)
                onRangeChangedListener?.onRangeChangedEnd(currentThumb!!, (maxProgress - minProgress) * currentThumb!!.progressRatio + minProgress)
                parent?.requestDisallowInterceptTouchEvent(true)
                setIndicatorPressed(false)
                currentThumb = null //消除点击
            }

        }

        return super.onTouchEvent(event)
    }

    /**
     * This mirrors the enabled state into touchEnabled, which onTouchEvent checks first.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        touchEnabled = enabled
    }

    /**
     * 指示器的展示文字
     *
     * @param progress
     */
    fun setIndicatorText(progress: String) {
        // Every indicator gets the same text, which replaces the formatted duration in onDraw.
        for (state in indicators) {
            state.indicatorText = progress
        }
    }

    /**
     * 指示器的进度格式化
     *
     * @param formatPattern eg : 0.00
     */
    fun setIndicatorTextDecimalFormat(formatPattern: String) {
        // The shared format is kept in this view, and each existing indicator gets its own
        // DecimalFormat instance.
        indicatorTextDecimalFormatCommon = DecimalFormat(formatPattern)
        for (state in indicators) {
            state.indicatorTextDecimalFormat = DecimalFormat(formatPattern)
        }
    }

    /**
     * 指示器的进度格式化
     *
     * @param formatPattern eg : progress = %.1f
     */
    fun setIndicatorTextStringFormat(formatPattern: String) {
        // onDraw uses this as a String.format pattern for each indicator's text.
        for (state in indicators) {
            state.label = formatPattern
        }

    }

    /**
     * 代码里设置最大值 会覆盖 xml文件中设置的最大值
     *
     * @param max
     */
    fun setMaxValue(max: Float) {
        // Skips the setRange checks, and rangeIntervalRatio keeps its old value. Each indicator's
        // current value is applied again after the change.
        maxProgress = max
        for (thumb in indicators) {
            thumb.setValue(thumb.value)
        }
        invalidate()
    }

    /**
     * proxy touch event listener
     *
     * @param listener
     */
    fun setOnRangeChangedListener(listener: OnRangeChangedListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onRangeChangedListener = listener
    }

    /**
     * support custom typeface
     *
     * @param typeFace
     */
    fun setTypeface(typeFace: Typeface) {
        // Only the tick-mark paint changes; indicator text is drawn with each thumb's own paint.
        paint.typeface = typeFace
    }

    /**
     * a class to save current state
     */
    internal class SavedState : BaseSavedState {
        var minProgress = 0f
        var maxProgress = 0f
        var rangeInterval = 0f
        var tickMarkNumber = 1

        constructor(superState: Parcelable?) : super(superState)
        /**
         * The fields must be read in the same order writeToParcel writes them.
         */
        private constructor(`in`: Parcel) : super(`in`) {
            minProgress = `in`.readFloat()
            maxProgress = `in`.readFloat()
            rangeInterval = `in`.readFloat()
            tickMarkNumber = `in`.readInt()
        }

        public override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeFloat(minProgress)
            dest.writeFloat(maxProgress)
            dest.writeFloat(rangeInterval)
            dest.writeInt(tickMarkNumber)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}

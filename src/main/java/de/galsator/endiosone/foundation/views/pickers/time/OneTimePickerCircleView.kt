/*
 * Draws a round clock face for picking a time and turns a tap into an hour or a minute. Layout
 * fixes the center and two ring radii, then builds one cell per clock position: twelve on the
 * outer ring, and twelve on the inner ring for 0 and 13 to 23. A tap picks the cell whose center
 * is closest, stores its value and reports it to the listener. Drawing reads the same stored hour
 * or minute to place the highlight and the line from the center. The showMinutes flag switches
 * both paths between hour mode, which uses both rings, and minute mode, which uses only the outer
 * ring with its numbers read as five-minute steps.
 */
package de.galsator.endiosone.foundation.views.pickers.time

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.views.pickers.R

import org.koin.core.KoinComponent
import org.koin.core.inject

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Gets its start hour and mode from the OneTimePickerCircleView styleable attributes, and its font
 * and accent color from Koin; callers change the time and mode later with setTime and
 * switchMinutes.
 */
class OneTimePickerCircleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Receives a tap's result: hourChosen gets 0 to 23 in hour mode, and minuteChosen gets a
     * multiple of five from 0 to 55 in minute mode.
     */
    interface TimeClickListener {
        fun hourChosen(hour: Int)
        fun minuteChosen(minute: Int)
    }

    var listener: TimeClickListener? = null

    /**
     * One twelfth of a full turn, the angle between neighbouring clock positions.
     */
    private val hourRadian = Math.PI / 6
    private val backgroundCirclePaint = Paint()
    private val selectedCirclePaint = Paint()
    private val debugPaint = Paint()
    private val selectedLinePaint = Paint()
    private val outerRingTextPaint = TextPaint()
    private val selectedOuterRingTextPaint = TextPaint()
    private val innerRingTextPaint = TextPaint()
    private val selectedInnerRingTextPaint = TextPaint()
    /**
     * Reused by onDraw to measure each label, so drawing creates no new Rect per number.
     */
    private val outerTextBounds = Rect()
    private val innerTextBounds = Rect()
    private val ringPadding = resources.getDimension(R.dimen.half_grid_unit)
    /**
     * Radius of the dot drawn at the center, where the selection line starts.
     */
    private val innerCircleRadius = resources.getDimension(R.dimen.half_grid_unit)
    private val selectedCircleRadius = resources.getDimension(R.dimen.three_grid_unit)
    /**
     * These three are set in onLayout and stay zero until the first layout, so initNumbers must
     * not run before it.
     */
    private var center = PointF()
    private var outerRadius: Float = 0f
    private var innerRadius: Float = 0f

    /**
     * Index k holds the number 12 - k, so index 0 is the 12 at the top and the following indices
     * run counter-clockwise; in the inner list index 0 holds 0 and index k from 1 holds 24 - k.
     * onDraw relies on both orders.
     */
    private val outerRingNumbers = mutableListOf<OneTimePickerNumberView>()
    private val innerRingNumbers = mutableListOf<OneTimePickerNumberView>()
    private val fontService: FontRepository by inject()
    private val colors: Colors.Common by inject()
    private var hourOfDay = 0
    private var minute: Int = 0
    private var showMinutes = false

    /**
     * Reads the initial hour and mode from XML; recycle() sits in finally so the typed array is
     * released even if a read fails.
     */
    init {
        context.theme.obtainStyledAttributes(
                attrs, R.styleable.OneTimePickerCircleView, 0, 0).apply {
            try {
                hourOfDay = getInt(R.styleable.OneTimePickerCircleView_hour, 0)
                showMinutes = getBoolean(R.styleable.OneTimePickerCircleView_show_minutes, false)
            } finally {
                recycle()
            }
        }

        // Antialiasing is set before the copies so the copied paints inherit it, while colors and
        // sizes are set after copying because each paint needs its own; the selected inner paint
        // copies the white selected outer paint and then changes only its size.
        outerRingTextPaint.isAntiAlias = true
        selectedOuterRingTextPaint.set(outerRingTextPaint)
        innerRingTextPaint.set(outerRingTextPaint)
        outerRingTextPaint.color = ContextCompat.getColor(context, R.color.black)
        innerRingTextPaint.color = ContextCompat.getColor(context, R.color.black_transparent)
        selectedOuterRingTextPaint.color = ContextCompat.getColor(context, R.color.white)
        selectedInnerRingTextPaint.set(selectedOuterRingTextPaint)
        outerRingTextPaint.textSize = resources.getDimension(R.dimen.two_and_a_half_grid_unit)
        selectedOuterRingTextPaint.textSize = resources.getDimension(R.dimen.two_and_a_half_grid_unit)
        innerRingTextPaint.textSize = resources.getDimension(R.dimen.two_grid_unit)
        selectedInnerRingTextPaint.textSize = resources.getDimension(R.dimen.two_grid_unit)

        // The layout editor preview never touches the Koin-injected font, since the lazy inject is
        // resolved only on first access.
        if (!isInEditMode) {
            outerRingTextPaint.typeface = fontService.fontBold
            selectedOuterRingTextPaint.typeface = fontService.fontBold
            innerRingTextPaint.typeface = fontService.fontBold
            selectedInnerRingTextPaint.typeface = fontService.fontBold
        }
        debugPaint.color = ContextCompat.getColor(context, R.color.color_debug_path)

        backgroundCirclePaint.color = ContextCompat.getColor(context, R.color.white)
        backgroundCirclePaint.isAntiAlias = true

        // The editor preview uses a resource color instead of the injected theme color.
        selectedCirclePaint.color = if (isInEditMode) {
            ContextCompat.getColor(context, R.color.colorSecondary)
        } else {
            colors.secondary
        }
        selectedCirclePaint.isAntiAlias = true

        // The line paint copies the accent color and antialiasing, then draws as a stroke instead
        // of a fill.
        selectedLinePaint.set(selectedCirclePaint)
        selectedLinePaint.style = Paint.Style.STROKE
        selectedLinePaint.strokeWidth = resources.getDimension(R.dimen.quarter_grid_unit)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for twelve selection-circle radii plus padding on each side; with a radius of 24
        // and padding of 4 that is 24 * 12 + 8 = 296 pixels each way.
        val desiredSize = selectedCircleRadius.toInt() * 12 + 2 * ringPadding.toInt()
        val width = getOptimalSize(widthMeasureSpec, desiredSize)
        val height = getOptimalSize(heightMeasureSpec, desiredSize)
        setMeasuredDimension(width, height)

    }

    /**
     * EXACTLY returns the given size, AT_MOST caps the wanted size at the limit, and UNSPECIFIED
     * returns the wanted size unchanged.
     */
    private fun getOptimalSize(measureSpec: Int, desiredSize: Int): Int {
        val measureSize = MeasureSpec.getSize(measureSpec)
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> measureSize
            MeasureSpec.AT_MOST -> {
                desiredSize.coerceAtMost(measureSize)
            }
            else -> desiredSize
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The outer radius keeps a selection circle on the outer ring inside the width, and the
        // inner ring sits 1.5 selection radii further in; with width 296, radius 24 and padding 4
        // this gives 148 - 24 - 4 = 120 and 120 - 36 = 84.
        outerRadius = (width / 2).toFloat() - selectedCircleRadius - ringPadding
        innerRadius = outerRadius - 1.5f * selectedCircleRadius
        center.set((width / 2).toFloat(), (height / 2).toFloat())

        // Cells are built only on the first layout; a later layout with another size keeps the
        // first bounds, and requestLayout from setTime or switchMinutes does not rebuild them.
        if (outerRingNumbers.isEmpty() || innerRingNumbers.isEmpty()) {
            initNumbers()
        }
    }

    /**
     * Places number i at angle i * 30 degrees clockwise from 12 o'clock; x adds sin and y
     * subtracts cos because screen y grows downward, so i = 3 gives π/2, a point outerRadius to
     * the right of the center. Each cell's bounds form a square with sides of two selection radii
     * around that point.
     */
    private fun initNumbers() {
        for (i in 12 downTo 1) {
            val angle = hourRadian * i
            val x: Float = center.x + (outerRadius * sin(angle)).toFloat()
            val y: Float = center.y - (outerRadius * cos(angle)).toFloat()
            val bounds = RectF(x - selectedCircleRadius, y - selectedCircleRadius,
                    x + selectedCircleRadius, y + selectedCircleRadius)
            outerRingNumbers.add(OneTimePickerNumberView(i, bounds))

            val innerX: Float = center.x + (innerRadius * sin(angle)).toFloat()
            val innerY: Float = center.y - (innerRadius * cos(angle)).toFloat()
            val innerBounds = RectF(innerX - selectedCircleRadius, innerY - selectedCircleRadius,
                    innerX + selectedCircleRadius, innerY + selectedCircleRadius)
            // Inner ring holds the hours 13 to 23, with 0 in place of 24
            val time = (i + 12) % 24
            innerRingNumbers.add(OneTimePickerNumberView(time, innerBounds))
        }
    }

    /**
     * Only ACTION_DOWN selects. The return value comes from View.onTouchEvent, so whether later
     * events of the gesture arrive depends on whether the view is clickable.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A cell fires only if the touch lies inside it and no cell on a shown ring has a
            // closer center. That picks one cell where outer and inner bounds overlap.
            var min: Float = width.toFloat()
            outerRingNumbers.forEach {
                min = min(min, it.distance(event.x, event.y))
            }
            // In minute mode inner cells are skipped, so they neither win nor shadow outer cells.
            if (!showMinutes) innerRingNumbers.forEach {
                min = min(min, it.distance(event.x, event.y))
            }
            var time = -1

            outerRingNumbers.forEach {
                if (it.intersects(event.x, event.y) && it.distance(event.x, event.y) == min) {
                    time = it.number
                    listener?.let { listener ->
                        if (showMinutes) {
                            // Parsed as (5 * time) % 60: tapping 12 gives 0, and tapping 5 gives
                            // 25.
                            minute = 5 * time % 60

                            listener.minuteChosen(minute)
                        } else {
                            hourOfDay = time

                            listener.hourChosen(hourOfDay)
                        }
                    }
                }
            }

            innerRingNumbers.forEach {
                if (!showMinutes && it.intersects(event.x, event.y) && it.distance(event.x, event.y) == min) {
                    time = it.number

                    hourOfDay = time

                    listener?.hourChosen(hourOfDay)
                }
            }

            // Redraws so the highlight follows the new value, even when the tap hit no cell.
            invalidate()
        }

        return super.onTouchEvent(event)
    }

    /**
     * The background radius is half the width, so it fills a square view; the highlight is drawn
     * before the labels so the text sits on top of it.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val backgroundRadius = center.x
        canvas?.drawCircle(center.x, center.y, backgroundRadius, backgroundCirclePaint)

        canvas?.drawCircle(center.x, center.y, innerCircleRadius, selectedCirclePaint)

        if (showMinutes) {
            // Maps minutes back to an outer index: 25 gives 25 / 5 = 5 and index 12 - 5 = 7, which
            // holds 5; minutes 0 to 4 give index 0, the 12 cell labelled 00.
            val selected = if (minute / 5 > 0) 12 - minute / 5 else 0
            drawSelection(canvas, outerRingNumbers[selected])
        } else {
            // Hours 1 to 12 sit on the outer ring at index 12 - h, and hours 13 to 24 sit on the
            // inner ring at index 24 - h. For example, 15 gives index 9, which holds (3 + 12) % 24
            // = 15, and 24 gives index 0 as hour 0 does. Other values draw no highlight.
            if (hourOfDay == 0) {
                drawSelection(canvas, innerRingNumbers.first())
            } else if (hourOfDay in 1..12) {
                drawSelection(canvas, outerRingNumbers[12 - hourOfDay])
            } else if (hourOfDay in 13..24) {
                val selectionNumber = 24 - hourOfDay
                drawSelection(canvas, innerRingNumbers[selectionNumber])
            }
        }

        outerRingNumbers.forEach {
            var text = "${it.number}"
            if (showMinutes) {
                val minute = it.number * 5 % 60
                text = String.format("%02d", minute)
            }
            outerRingTextPaint.getTextBounds(text, 0, text.length, outerTextBounds)
            // Centers the label on its cell by shifting left half the text width and putting the
            // baseline half the text height below the center.
            val x = it.viewBounds.centerX() - outerTextBounds.width() / 2
            val y = it.viewBounds.centerY() + outerTextBounds.height() / 2
            // A label turns white when its number matches the stored value; in minute mode minute
            // / 5 is compared, so minute 37 highlights the number 7.
            if ((showMinutes && (minute / 5) == it.number) || (!showMinutes && hourOfDay == it.number)) {
                canvas?.drawText(text, x, y, selectedOuterRingTextPaint)
            } else {
                canvas?.drawText(text, x, y, outerRingTextPaint)
            }
        }

        if (!showMinutes) {
            innerRingNumbers.forEach {
                // Inner labels always show two digits, so hour 0 reads 00.
                val text = String.format("%02d", it.number)
                innerRingTextPaint.getTextBounds(text, 0, text.length, innerTextBounds)
                val x = it.viewBounds.centerX() - innerTextBounds.width() / 2
                val y = it.viewBounds.centerY() + innerTextBounds.height() / 2
                if (hourOfDay == it.number) {
                    canvas?.drawText(text, x, y, selectedInnerRingTextPaint)
                } else {
                    canvas?.drawText(text, x, y, innerRingTextPaint)
                }
            }
        }
    }

    /**
     * Draws the line from the center first, then the filled circle over its end.
     */
    private fun drawSelection(canvas: Canvas?, selectedNumber: OneTimePickerNumberView) {
        canvas?.drawLine(center.x, center.y, selectedNumber.viewBounds.centerX(), selectedNumber.viewBounds.centerY(),
                selectedLinePaint)
        canvas?.drawCircle(selectedNumber.viewBounds.centerX(), selectedNumber.viewBounds.centerY(), selectedCircleRadius, selectedCirclePaint)
    }

    /**
     * Takes effect on the next draw and the next tap; the stored hour and minute stay as they
     * were.
     */
    fun switchMinutes(showMinutes: Boolean) {
        this.showMinutes = showMinutes

        requestLayout()
        invalidate()
    }

    /**
     * Stores the values as given without range checks; onDraw decides which of them get a
     * highlight.
     */
    fun setTime(hourOfDay: Int, minute: Int) {
        this.hourOfDay = hourOfDay
        this.minute = minute
        requestLayout()
        invalidate()
    }

    /**
     * One tappable clock position: its value and the square around it in view coordinates.
     */
    class OneTimePickerNumberView(val number: Int, val viewBounds: RectF) {
        /**
         * Comparisons are strict, so a point exactly on an edge counts as outside.
         */
        fun intersects(x: Float, y: Float): Boolean {
            return x > viewBounds.left && x < viewBounds.right
                    && y > viewBounds.top && y < viewBounds.bottom
        }

        /**
         * Euclidean distance from the cell center; onTouchEvent compares these by exact equality,
         * which works because it recomputes them from the same inputs.
         */
        fun distance(x: Float, y: Float) = sqrt(
                (viewBounds.centerX() - x).toDouble().pow(2.0).toFloat() +
                        (viewBounds.centerY() - y).toDouble().pow(2.0).toFloat()
        )
    }
}

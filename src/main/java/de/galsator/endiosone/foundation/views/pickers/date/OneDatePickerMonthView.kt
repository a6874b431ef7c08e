/*
 * Draws one month as a Monday-first grid of day numbers and reports taps on days to a
 * DateClickListener. Callers change the displayed month with set or setChosen. Both move calendar
 * to the first of that month and request a layout, because onMeasure computes the cell size and
 * then setCalendarDays rebuilds the list of CalendarDay cells from it. onDraw and onTouchEvent
 * work only from that list. Drawing highlights the chosen day when the shown year and month match
 * it. A down event on a cell stores that day as the chosen date unless the blocking rules apply.
 */
package de.galsator.endiosone.foundation.views.pickers.date

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.views.pickers.R

import java.util.Calendar

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Column count of the grid; the cell width is the padded width divided by this.
 */
const val DAYS_IN_WEEK = 7

internal class OneDatePickerMonthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr),
    KoinComponent {

    private val logTag: String = OneDatePickerMonthView::class.java.simpleName
    /**
     * Side length of a square cell, set in onMeasure; it stays zero until the first measure pass.
     */
    private var daySize: Float = 0f
    private val dayTextPaint = TextPaint()
    private val blockedDayTextPaint = TextPaint()
    private val highlightPaint = Paint()
    private val dayTextBounds = Rect()
    /**
     * Points at day 1 of the displayed month, so its DAY_OF_WEEK gives the grid offset.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Reference instant, captured at construction, that the previous and future date checks
     * compare against, including its time of day.
     */
    private val currentCalendar: Calendar = Calendar.getInstance()
    /**
     * Holds cells for the displayed month's days only, in day order, and is rebuilt on each
     * measure.
     */
    private val calendarDays: MutableList<CalendarDay> = mutableListOf()
    /**
     * Fonts and colors are injected lazily, so edit-mode previews, which skip them in init, never
     * resolve them.
     */
    private val fontService: FontRepository by inject()
    private val colors: Colors.Common by inject()
    /**
     * Chosen date, with the month zero-based as in Calendar.MONTH; it is kept apart from the
     * displayed month.
     */
    var chosenYear: Int
    private var chosenMonth: Int
    private var chosenDay: Int
    private var shouldBlockPreviousDates: Boolean = false
    private var shouldBlockFutureDates: Boolean = false

    var listener: DateClickListener? = null

    init {
        attrs.let {
            // When no value is given the defaults apply: year 2019, month 0 (January) and day 0,
            // which matches no cell, so nothing is highlighted.
            context.theme.obtainStyledAttributes(it, R.styleable.OneDatePickerMonthView, 0, 0).apply {
                try {
                    chosenYear = getInt(
                        R.styleable.OneDatePickerMonthView_year,
                        2019
                    )
                    chosenMonth = getInt(
                        R.styleable.OneDatePickerMonthView_month,
                        0
                    )
                    chosenDay =
                        getInt(
                            R.styleable.OneDatePickerMonthView_day,
                            0
                        )
                } finally {
                    // Returns the TypedArray even if reading an attribute throws.
                    recycle()
                }
            }
        }
        setCalendar(
            chosenYear,
            chosenMonth
        )

        highlightPaint.let { paint ->
            paint.isAntiAlias = true
        }

        dayTextPaint.let { paint ->
            paint.color = ContextCompat.getColor(
                context,
                R.color.white
            )
            paint.isAntiAlias = true
            paint.textSize = resources.getDimension(R.dimen.one_and_a_half_grid_unit)
        }

        blockedDayTextPaint.let { paint ->
            paint.color = ContextCompat.getColor(
                context,
                R.color.md_grey_500
            )
            paint.isAntiAlias = true
            paint.textSize = resources.getDimension(R.dimen.one_and_a_half_grid_unit)
        }

        // Layout previews use platform defaults so the injected services are never touched.
        if (this.isInEditMode) {
            highlightPaint.color = ContextCompat.getColor(
                context,
                R.color.colorSecondary
            )
            dayTextPaint.typeface = Typeface.create(
                Typeface.DEFAULT,
                Typeface.NORMAL
            )
            blockedDayTextPaint.typeface = Typeface.create(
                Typeface.DEFAULT,
                Typeface.NORMAL
            )
        } else {
            highlightPaint.color = colors.secondary
            dayTextPaint.typeface = fontService.fontRegular
            blockedDayTextPaint.typeface = fontService.fontRegular
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // Divides as integers before converting, so a 703px content width gives 100px cells with
        // 3px left over.
        daySize = ((size - paddingStart - paddingEnd) / DAYS_IN_WEEK).toFloat()
        // room for six week rows
        val height = daySize * 6 + paddingTop + paddingBottom
        super.onMeasure(
            size,
            MeasureSpec.makeMeasureSpec(
                height.toInt(),
                MeasureSpec.EXACTLY
            )
        )
        setMeasuredDimension(
            size,
            height.toInt()
        )
        // Cell positions depend on daySize, so they can only be built after it is known.
        setCalendarDays()
    }

    private fun setCalendarDays() {
        // Shifts Calendar's Sunday=1 numbering to a Monday-first column: Monday becomes 0,
        // Wednesday (4) becomes 2, and Sunday's -1 wraps to 6.
        var firstDayOfMonth = calendar[Calendar.DAY_OF_WEEK] - 2
        if (firstDayOfMonth < 0) {
            firstDayOfMonth = 6
        }
        val daysInThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        calendarDays.clear()
        // Leading positions before the first weekday are skipped, so a 31-day month starting on
        // Sunday puts days 1..31 at positions 6..36, which fills six rows.
        for (dayPos in 0 until firstDayOfMonth + daysInThisMonth) {
            if (dayPos >= firstDayOfMonth) {
                val day = dayPos + 1 - firstDayOfMonth

                val viewBounds = getViewBounds(dayPos)
                val text = day.toString()
                dayTextPaint.getTextBounds(text, 0, text.length, dayTextBounds)
                // Centers the glyphs in the cell; Y is a baseline, so adding half the text height
                // puts the middle of the text at the cell's center.
                val textPositionX: Float = viewBounds.centerX() - dayTextBounds.width() / 2
                val textPositionY: Float = viewBounds.centerY() + dayTextBounds.height() / 2

                val calendarDay = CalendarDay(
                    day,
                    viewBounds,
                    PointF(textPositionX, textPositionY)
                )
                calendarDays.add(calendarDay)
            }
        }
    }

    private fun getViewBounds(dayPos: Int): RectF {
        // The column is dayPos % 7 and the row is dayPos / 7, so dayPos 9 lands in column 2 of row
        // 1.
        val left = paddingStart + dayPos % DAYS_IN_WEEK * daySize
        val top: Float = (dayPos / DAYS_IN_WEEK * daySize)
        val right: Float = left + daySize
        val bottom: Float = top + daySize
        return RectF(left, top, right, bottom)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only the down event is handled, so the chosen date changes on touch-down, not on
        // release.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            calendarDays.forEach { calendarDay ->
                if (calendarDay.intersects(event.x, event.y)) {
                    // isSelectable is true for blocked days, so a blocked cell returns here
                    // without changing the chosen date or calling the listener.
                    if (isSelectable(calendarDay)) {
                        return super.onTouchEvent(event)
                    }
                    // The year and month come from the displayed month, so tapping a day makes
                    // that month the chosen one.
                    chosenYear = calendar[Calendar.YEAR]
                    chosenMonth = calendar[Calendar.MONTH]
                    chosenDay = calendarDay.day
                    listener?.dateClicked(chosenYear, chosenMonth, chosenDay)
                }
            }
            // Redraws so the highlight circle moves to the new chosen day.
            invalidate()
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        calendarDays.forEach { calendarDay ->
            if (calendar[Calendar.YEAR] == chosenYear && calendar[Calendar.MONTH] == chosenMonth && calendarDay.day == chosenDay) {
                // The radius is half the cell height, so the circle fills the square cell.
                canvas?.drawCircle(
                    calendarDay.viewBounds.centerX(), calendarDay.viewBounds.centerY(),
                    calendarDay.viewBounds.height() / 2, highlightPaint
                )
            }

            // Blocked days are drawn with the grey paint.
            val textPaint = if (isSelectable(calendarDay)) blockedDayTextPaint else dayTextPaint
            canvas?.drawText(
                calendarDay.day.toString(),
                calendarDay.textPosition.x,
                calendarDay.textPosition.y,
                textPaint
            )
        }
    }

    // True when the day is blocked (a blocked previous or future date)
    private fun isSelectable(calendarDay: CalendarDay) =
        shouldBlockPreviousDates and isPreviousDate(calendarDay.day) or (shouldBlockFutureDates and isFutureDate(
            calendarDay.day
        ))

    /**
     * Sets the blocking rules and the chosen date and shows that date's month; requestLayout makes
     * onMeasure rebuild the cells for the new month.
     */
    fun setChosen(
        year: Int,
        month: Int,
        dayOfMonth: Int,
        shouldBlockPreviousDates: Boolean,
        shouldBlockFutureDates: Boolean
    ) {
        this.shouldBlockPreviousDates = shouldBlockPreviousDates
        this.shouldBlockFutureDates = shouldBlockFutureDates

        this.chosenYear = year
        this.chosenMonth = month
        this.chosenDay = dayOfMonth
        setCalendar(year, month)
        requestLayout()
        invalidate()
    }

    private fun setCalendar(year: Int, month: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        // Day 1 lets setCalendarDays read the month's first weekday from DAY_OF_WEEK.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
    }

    /**
     * Changes only the displayed month; the chosen date stays, so its highlight appears only while
     * its month is shown.
     */
    fun set(year: Int, month: Int) {
        setCalendar(year, month)
        requestLayout()
        invalidate()
    }

    private fun isPreviousDate(day: Int): Boolean {
        return getTempCalendar(day).before(currentCalendar)
    }

    private fun isFutureDate(day: Int): Boolean {
        return getTempCalendar(day).after(currentCalendar)
    }

    private fun getTempCalendar(day: Int): Calendar {
        // Works on a copy so the displayed calendar stays on day 1.
        val tempCalendar = Calendar.getInstance()
        tempCalendar.time = calendar.time
        tempCalendar.set(Calendar.DAY_OF_MONTH, day)
        return tempCalendar
    }

    internal interface DateClickListener {
        fun dateClicked(year: Int, month: Int, dayOfMonth: Int)
    }

    private data class CalendarDay(val day: Int, var viewBounds: RectF, val textPosition: PointF) {

        /**
         * Uses strict comparisons, so a touch exactly on a shared edge matches neither
         * neighbouring cell.
         */
        fun intersects(x: Float, y: Float) =
            x > viewBounds.left && x < viewBounds.right && y > viewBounds.top && y < viewBounds.bottom
    }
}

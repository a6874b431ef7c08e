/*
 * A custom View that draws one month as a seven-column grid of GarbageDayView cells and shows a
 * legend popup for tapped days. setDates builds one cell per day, shifted by the Monday-based
 * weekday of the 1st. Each cell gets its row bounds, its garbage groups and a today flag. setDates
 * then stores the total height and requests layout. onMeasure fills in the horizontal bounds from
 * the measured width. Touch-down toggles the legend of the tapped day, and onDraw paints the cells
 * and then the legends. In edit mode, mocked data and default typefaces replace the injected font
 * repository and colours.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarMonthlyData
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.components.GarbageDayView
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.components.GarbageLegendView
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.models.GarbageDay

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetGarbageCalendarMonthlyCalendarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), KoinComponent {

    private val tag = OneWidgetGarbageCalendarMonthlyCalendarView::class.java.simpleName

    private var typefaceRegular: Typeface? = null

    private var dayViewHeight = resources.getDimension(R.dimen.one_widget_garbage_calendar_day_view_height)
    private var circleRadius = resources.getDimension(R.dimen.one_widget_garbage_calendar_circle_radius)
    /**
     * Stays 0 until setDates has run, so an empty view measures zero height.
     */
    private var calculatedHeight = 0

    private val remoteDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
    private val explanationDateFormat = SimpleDateFormat("EEEE, dd. MMMM", Locale.GERMAN)
    /**
     * Captured once at construction; a view that lives past midnight keeps marking the earlier
     * day.
     */
    private val todayDay: Int
    private val todayMonth: Int

    private val fontRepository: FontRepository by inject()

    private val colors: Colors.Common by inject()

    /**
     * Holds only real days, not the blank leading slots; each cell's position still counts those
     * slots.
     */
    private val garbageDayViews = mutableListOf<GarbageDayView>()

    private val legend = GarbageLegendView(
            resources.getDimension(R.dimen.text_size),
            ContextCompat.getColor(context, R.color.black),
            ContextCompat.getColor(context, R.color.white),
            resources.getDimension(R.dimen.one_widget_garbage_calendar_explanation_arrow_size),
            resources.getDimension(R.dimen.one_widget_garbage_calendar_explanation_corner_radius),
            resources.getDimension(R.dimen.one_widget_garbage_calendar_explanation_padding),
            circleRadius,
            context.resources.getDimension(R.dimen.bar_height)
    )

    /**
     * German month name of the last setDates call, empty before it.
     */
    var monthString: String = ""

    init {
        val today = Calendar.getInstance()
        todayDay = today.get(Calendar.DAY_OF_MONTH)
        todayMonth = today.get(Calendar.MONTH)

        // Neither this branch nor the edit-mode branch in setDates reads fontRepository or colors,
        // so the injected values are never resolved in edit mode.
        if (isInEditMode) {
            val monthlyDatesMock = OneWidgetGarbageCalendarHelper.getMockedMonthlyDates()
            setDates(monthlyDatesMock)

            val fontRegular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            val fontBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

            legend.setTypeFaces(fontRegular, fontBold)
        } else {
            typefaceRegular = fontRepository.fontRegular

            legend.setTypeFaces(fontRepository.fontRegular, fontRepository.fontBold)
        }
    }

    fun setDates(dateModel: OneWidgetGarbageCalendarMonthlyData) {
        val calendar = Calendar.getInstance()
        val calendarDate = dateModel.date
        calendar.time = Date(calendarDate)

        monthString = formatDate(Date(calendarDate))

        val month = calendar.get(Calendar.MONTH)

        val realNumberOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Zero-based column of the 1st, with Monday as 0.
        val firstDayInWeek = getFirstDayInWeek(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR))

        garbageDayViews.clear()
        // Example: a 31-day month starting on Wednesday has an offset of 2, so indices 0..32 are
        // looped, and indices 2..32 become days 1..31 through realDay = day - 1.
        val scaledNumberOfDays = realNumberOfDays + firstDayInWeek
        for (day in 0 until scaledNumberOfDays) {
            if (day >= firstDayInWeek) {
                val realDay = (day - firstDayInWeek) + 1
                // Moves the calendar to this day so explanationDate names the right weekday.
                calendar.set(Calendar.DAY_OF_MONTH, realDay)
                val explanationDate = explanationDateFormat.format(calendar.time)
                val explanationDay = realDay.toString()
                // Row is index / 7. For example, index 9 sits in row 1, one dayViewHeight below
                // paddingTop.
                val areaTop = paddingTop + (day / 7) * dayViewHeight
                val areaBottom = areaTop + dayViewHeight
                // Left and right are 0 here; onMeasure sets them once the width is known.
                val viewBounds = RectF(0f, areaTop, 0f, areaBottom)
                val circleTop = viewBounds.centerY()
                // The circle starts at the row's vertical centre and extends one diameter down.
                val circleBottom = viewBounds.centerY() + circleRadius * 2
                val circleBounds = RectF(0f, circleTop, 0f, circleBottom)

                val groups = getGarbageGroups(dateModel.list, realDay)
                // Only true in edit mode, so at runtime every cell is built with false.
                val hasMultipleGroups = isInEditMode && groups.size > 1

                val garbageDay = GarbageDay(day, explanationDay, explanationDate)

                val quarterUnit = resources.getDimension(R.dimen.quarter_grid_unit)
                val twoUnit = resources.getDimension(R.dimen.two_grid_unit)
                val textColor = ContextCompat.getColor(context, R.color.white)

                val view = GarbageDayView(
                        garbageDay,
                        viewBounds,
                        circleBounds,
                        hasMultipleGroups,
                        groups,
                        quarterUnit,
                        twoUnit,
                        textColor
                )

                if (isInEditMode) {
                    view.setTodayColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    view.secondaryColor = ContextCompat.getColor(context, R.color.colorSecondary)
                } else {
                    view.setFont(fontRepository.fontRegular)
                    view.setTodayColor(colors.primary)
                    view.secondaryColor = colors.secondary
                }

                // Compares month and day but not year.
                view.isToday = (month == todayMonth && realDay == todayDay)

                garbageDayViews.add(view)
            }
        }

        // The list always has at least 28 cells, so last() has an element. Example: offset 2 with
        // 31 days puts the last day in row 4, so its bottom is paddingTop + 5 × dayViewHeight.
        calculatedHeight = garbageDayViews.last().viewBounds.bottom.toInt() + paddingTop + paddingBottom

        // Triggers onMeasure, which gives the new cells their horizontal bounds and applies
        // calculatedHeight.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The measured width excludes padding, and cell positions do not add paddingLeft.
        val availableWidth = (width - paddingLeft - paddingRight)

        for (garbageDayView in garbageDayViews) {
            // Integer division: 703 px available gives 100 px slots, leaving 3 px unused.
            val slotWidth = (availableWidth / 7).toFloat()
            // Column is position % 7, matching the row computed from position / 7 in setDates.
            val left = (garbageDayView.garbageDay.position % 7) * slotWidth

            garbageDayView.viewBounds.left = left
            garbageDayView.viewBounds.right = left + slotWidth
        }

        legend.bounds.set(0, 0, availableWidth, calculatedHeight)

        setMeasuredDimension(availableWidth, calculatedHeight)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch-down first clears all legends. A hit cell with groups then flips from false
        // to true, so it always ends up shown, and a tap anywhere else hides them all.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            Log.d(tag, "You clicked at ${event.x}, ${event.y}")

            garbageDayViews.forEach {
                it.showLegend = false

                if (it.intersects(event.x, event.y)) {
                    Log.d(tag, "You clicked which is day ${it.garbageDay.day}")

                    if (it.garbageGroups.isNotEmpty()) {
                        it.showLegend = !it.showLegend
                        Log.d(tag, "garbageDay.showLegend: ${it.showLegend}")
                    }
                }
            }

            invalidate()
        }

        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        garbageDayViews.forEach { it.draw(canvas) }
        // Legends are drawn after every cell so a popup lies on top of neighbouring days.
        garbageDayViews.forEach { if (it.showLegend) legend.draw(canvas, it) }
    }

    private fun getFirstDayInWeek(month: Int, year: Int): Int {
        val instance = Calendar.getInstance()
        instance.set(Calendar.DAY_OF_MONTH, 1)
        instance.set(Calendar.MONTH, month)
        instance.set(Calendar.YEAR, year)

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 and taking mod 7 maps Monday
        // (2) to 0 and Sunday (1) to 6.
        return (instance.get(Calendar.DAY_OF_WEEK) + 5) % 7
    }

    /**
     * Matches on day-of-month only, so entries from other months with the same day number also
     * count. A null list gives an empty result.
     */
    private fun getGarbageGroups(
            list: List<OneWidgetGarbageCalendarData>?,
            realDay: Int
    ): List<GarbageType> {
        val garbageTypes = arrayListOf<GarbageType>()
        val calendar = Calendar.getInstance()

        list?.forEach {
            calendar.time = Date(it.collectionDate)

            if (calendar.get(Calendar.DAY_OF_MONTH) == realDay) garbageTypes.add(it.garbageGroup)
        }

        return garbageTypes
    }

    private fun formatDate(date: Date): String {
        // Full German month name, for example "März" for a date in March.
        return SimpleDateFormat("MMMM", Locale.GERMAN).format(date)
    }
}

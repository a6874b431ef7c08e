/*
 * Provides a calendar-style date picker. A coloured header shows the chosen year and date, and
 * below it sits either a month grid with previous and next arrows and a weekday row, or a
 * scrolling year list. Two sets of state are kept: year, month and dayOfMonth hold the chosen date
 * that callers read, while tempYear and tempMonth hold the month being browsed, which the arrows
 * change without touching the choice. Taps in the grid come back through dateClicked and taps in
 * the year list through yearClicked. Both of these and updateDate pass through setDates, which
 * points browsing back at the chosen month and redraws the header.
 */
package de.galsator.endiosone.foundation.views.pickers.date

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), OneDatePickerMonthView.DateClickListener, YearClickListener,
    KoinComponent {

    private val logTag = OneDatePicker::class.java.simpleName

    /**
     * Reused by setDate to format the header, and only its year, month and day fields are ever
     * set.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Month is zero-based as in Calendar, so 0 is January. These defaults hold until updateDate or
     * a tap replaces them.
     */
    var year = 2020
    var month = 0
    var dayOfMonth = 1

    /**
     * The browsed month, which differs from the chosen one after arrow taps until the next
     * setDates.
     */
    private var tempYear = year
    private var tempMonth = month

    private var showYearPicker = false

    /**
     * No locale is given, so these names follow the device default, unlike the weekday row, which
     * is fixed to German.
     */
    private val dateFormat = SimpleDateFormat("EE, dd. MMM")
    private val monthDateFormat = SimpleDateFormat("MMMM yyyy")

    /**
     * Built with the default year 2020 because field initialisers run before updateDate, and
     * setYearPicker later overwrites selectedYear.
     */
    private val adapter = OneDatePickerYearAdapter(year, this)
    /**
     * The delegate resolves the injected colours only when they are first read, which happens only
     * in init outside edit mode.
     */
    private val colors: Colors.Common by inject()

    init {
        LayoutInflater.from(context).inflate(R.layout.one_picker_date, this, true)

        // The layout editor gets a resource colour, so the injected colours are never read there.
        if (isInEditMode) {
            findViewById<LinearLayout>(R.id.headerLayout).setBackgroundColor(
                ContextCompat.getColor(context, R.color.colorSecondary)
            )
        } else {
            findViewById<LinearLayout>(R.id.headerLayout).setBackgroundColor(colors.secondary)
        }

        // Steps back across a year boundary. For example, month 0 of 2021 becomes month 11 of
        // 2020.
        findViewById<ImageView>(R.id.arrowLeft).setOnClickListener {
            tempMonth -= 1
            if (tempMonth < 0) {
                tempMonth = 11
                tempYear -= 1
            }
            setMonthView()
        }

        findViewById<ImageView>(R.id.arrowRight).setOnClickListener {
            tempMonth += 1
            if (tempMonth > 11) {
                tempMonth = 0
                tempYear += 1
            }
            setMonthView()
        }

        findViewById<RecyclerView>(R.id.yearRecyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.yearRecyclerView).adapter = adapter

        // Each tap on the year label switches between the year list and the month grid.
        findViewById<OneTextView>(R.id.yearView).setOnClickListener {
            showYearPicker = !showYearPicker
            setYearPicker()
        }

        // Applies the starting state, which shows the month grid because showYearPicker starts
        // false.
        setYearPicker()

        findViewById<OneDatePickerMonthView>(R.id.monthView).listener = this

        setDaysRow(context)
    }

    // Adds one label per weekday, showing the first letter of its German short name
    private fun setDaysRow(context: Context) {
        // With zero width and weight 1, every label gets an equal share of the row.
        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        val calendar = Calendar.getInstance()
        for (i in 0 until DAYS_IN_WEEK) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so i + 2 starts at Monday. A value
            // of 8 is rolled by the default lenient calendar into the next week's Sunday.
            calendar.set(Calendar.DAY_OF_WEEK, i + 2)
            val day = OneTextView(context).apply {
                this.layoutParams = layoutParams
                text =
                    SimpleDateFormat("EE", Locale.GERMAN).format(calendar.time).subSequence(0, 1)
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                if (!this@OneDatePicker.isInEditMode) {
                    setTextStyle(BODY)
                }
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white_transparent
                    )
                )
            }
            findViewById<LinearLayout>(R.id.daysRowView).addView(day)
        }
    }

    private fun setYearPicker() {

        if (showYearPicker) {
            findViewById<RecyclerView>(R.id.yearRecyclerView).visible()
            findViewById<LinearLayout>(R.id.monthPicker).invisible()
            findViewById<LinearLayout>(R.id.daysRowView).invisible()
            findViewById<OneDatePickerMonthView>(R.id.monthView).invisible()
        } else {
            findViewById<RecyclerView>(R.id.yearRecyclerView).invisible()
            findViewById<LinearLayout>(R.id.monthPicker).visible()
            findViewById<LinearLayout>(R.id.daysRowView).visible()
            findViewById<OneDatePickerMonthView>(R.id.monthView).visible()
        }
        // List position is the year minus FIRST_YEAR, so FIRST_YEAR + 5 scrolls to position 5.
        findViewById<RecyclerView>(R.id.yearRecyclerView).scrollToPosition(year - FIRST_YEAR)
        adapter.selectedYear = year
        // Rebinds the whole list so the highlight moves off the previously selected year.
        adapter.notifyDataSetChanged()
    }

    fun updateDate(
        year: Int,
        month: Int,
        dayOfMonth: Int,
        shouldBlockPreviousDates: Boolean,
        shouldBlockFutureDates: Boolean
    ) {
        // setDates runs first so tempYear and tempMonth point at the given month before
        // setMonthView draws it.
        setDates(year, month, dayOfMonth)
        setMonthView()

        findViewById<OneDatePickerMonthView>(R.id.monthView).setChosen(
            year,
            month,
            dayOfMonth,
            shouldBlockPreviousDates,
            shouldBlockFutureDates
        )

        // These limits are only ever narrowed here. A later call with both flags false leaves
        // earlier limits on the adapter.
        if (shouldBlockPreviousDates) {
            adapter.firstSelectableYear = year
        }
        if (shouldBlockFutureDates) {
            adapter.lastSelectableYear = year
        }
    }

    private fun setMonthView() {
        findViewById<OneDatePickerMonthView>(R.id.monthView).set(tempYear, tempMonth)
        // Day 1 is set so that a current day such as the 31st cannot push a short month like
        // February into March when the time is computed.
        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_MONTH] = 1
        cal[Calendar.YEAR] = tempYear
        cal[Calendar.MONTH] = tempMonth
        findViewById<OneTextView>(R.id.monthTextView).text = monthDateFormat.format(cal.time)
    }

    private fun setDate() {
        findViewById<OneTextView>(R.id.yearView).text = year.toString()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        findViewById<OneTextView>(R.id.dateView).text = dateFormat.format(calendar.time)
    }

    /**
     * The parameters shadow the fields, hence this. on the browsed pair. Setting both pairs makes
     * any selection move browsing back to the chosen month.
     */
    private fun setDates(tempYear: Int, tempMonth: Int, tempDay: Int) {
        year = tempYear
        month = tempMonth
        this.tempYear = tempYear
        this.tempMonth = tempMonth
        this.dayOfMonth = tempDay
        setDate()
    }

    /**
     * Takes the tapped date as the choice, updates the header and makes the tapped month the
     * browsed one.
     */
    override fun dateClicked(year: Int, month: Int, dayOfMonth: Int) {
        Log.d(logTag, "dateClicked year: $year, month: $month, dayOfMonth: $dayOfMonth")
        setDates(year, month, dayOfMonth)
    }

    /**
     * Keeps the chosen month and day, changes only the year, then returns to the month view, which
     * marks the chosen day in the new year.
     */
    override fun yearClicked(year: Int) {
        Log.d(logTag, "yearClicked year: $year")
        setDates(year, month, dayOfMonth)
        // The month view needs the year separately, because setMonthView passes only the browsed
        // year and month.
        findViewById<OneDatePickerMonthView>(R.id.monthView).chosenYear = year
        setMonthView()
        // Closing the list also runs setYearPicker, which re-selects and scrolls to the new year.
        showYearPicker = false
        setYearPicker()
    }
}

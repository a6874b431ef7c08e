/*
 * Shows a time picker made of a header with hour and minute text above a circular dial, and keeps
 * the chosen values in hourOfDay and minute. The dial reports picks through the TimeClickListener
 * callbacks. Picking an hour stores it, redraws the header and moves the dial on to minutes.
 * Tapping a header number switches which value the dial edits, showing the active one in white and
 * the other dimmed.
 */
package de.galsator.endiosone.foundation.views.pickers.time

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R

import kotlinx.android.synthetic.main.one_picker_time.view.*

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneTimePicker : LinearLayout, OneTimePickerCircleView.TimeClickListener, KoinComponent {
    /**
     * Assigning this or minute directly changes neither the header text nor the dial; setTime
     * updates both.
     */
    var hourOfDay: Int = 0
    var minute: Int = 0

    private val colors: Colors.Common by inject()

    /**
     * When false, showMinutes does nothing, so the dial stays in hour mode even after an hour is
     * chosen.
     */
    var minutesEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.one_picker_time, this, true)
        // In the layout editor the header takes a resource colour, and the lazily injected colors
        // is never resolved.
        if (isInEditMode) {
            setHeaderColor(ContextCompat.getColor(context, R.color.colorSecondary))
        } else {
            setHeaderColor(colors.secondary)
        }

        // Numbers
        updateHour()
        hourView.setOnClickListener {
            showHour()
        }
        updateMinute()
        minuteView.setOnClickListener {
            showMinutes()
        }
        timeSeparatorView.setTextColor(ContextCompat.getColor(context, R.color.white_transparent))
        // The picker always opens in hour mode.
        showHour()

        // Circle mode
        circleView.listener = this
    }

    fun setTime(hourOfDay: Int, minute: Int) {
        this.hourOfDay = hourOfDay
        this.minute = minute
        updateHour()
        updateMinute()
        // The dial is updated too, because the fields alone would not move it.
        circleView.setTime(hourOfDay, minute)
    }

    private fun showHour() {
        hourView.setTextColor(ContextCompat.getColor(context, R.color.white))
        minuteView.setTextColor(ContextCompat.getColor(context, R.color.white_transparent))
        circleView.switchMinutes(false)
    }

    private fun showMinutes() {
        if (minutesEnabled) {
            hourView.setTextColor(ContextCompat.getColor(context, R.color.white_transparent))
            minuteView.setTextColor(ContextCompat.getColor(context, R.color.white))
            circleView.switchMinutes(true)
        }
    }

    private fun setHeaderColor(color: Int) {
        headerLayout.setBackgroundColor(color)
    }

    override fun hourChosen(hour: Int) {
        hourOfDay = hour
        updateHour()
        // This moves straight on to minute selection unless minutesEnabled is false.
        showMinutes()
    }

    private fun updateHour() {
        // %02d pads to two digits; for example, 9 is shown as "09" and 14 as "14".
        hourView.text = String.format("%02d", hourOfDay)
    }

    override fun minuteChosen(minute: Int) {
        this.minute = minute
        updateMinute()
    }

    private fun updateMinute() {
        minuteView.text = String.format("%02d", minute)
    }
}

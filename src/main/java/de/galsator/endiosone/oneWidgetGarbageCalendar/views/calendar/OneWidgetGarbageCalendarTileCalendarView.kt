/*
 * Inflates a fixed layout into this ConstraintLayout and offers setters that write caller-supplied
 * strings into four text views by id. setIsStripView shows or hides the remaining and interval
 * texts as a pair. Each setter looks its view up again on every call.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class OneWidgetGarbageCalendarTileCalendarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as root attaches the inflated views as children, so every later
        // findViewById call by id depends on this having run first.
        inflate(context, R.layout.one_widget_garbage_calendar_tile_calendar_view, this)
    }

    fun setType(type: String) {
        findViewById<OneTextView>(R.id.typeText).text = type
    }

    fun setDay(day: String) {
        findViewById<OneTextView>(R.id.dayText).text = day
    }

    fun setDaysLeft(daysLeft: String) {
        findViewById<OneTextView>(R.id.remainingText).text = daysLeft
    }

    fun setInterval(interval: String) {
        findViewById<OneTextView>(R.id.intervalText).text = interval
    }

    /**
     * GONE removes both views from layout so they take no space; INVISIBLE would keep their space.
     * True makes both visible again.
     */
    fun setIsStripView(isStripView: Boolean) {
        if (isStripView) {
            findViewById<OneTextView>(R.id.remainingText).visibility = View.VISIBLE
            findViewById<OneTextView>(R.id.intervalText).visibility = View.VISIBLE
        } else {
            findViewById<OneTextView>(R.id.remainingText).visibility = View.GONE
            findViewById<OneTextView>(R.id.intervalText).visibility = View.GONE
        }
    }
}

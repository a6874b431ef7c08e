@file:JvmName("OneWidgetGarbageCalendarMonthlyCalendarViewKt")

package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar

import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.components.GarbageDayView

/**
 * The index must lie within garbageGroups, and the colour must be a string Color.parseColor
 * accepts, such as "#4CAF50"; a missing colour gives gray.
 */
fun GarbageDayView.getGarbageColor(index: Int): Int {
    val color = this.garbageGroups[index].color
    return OneWidgetGarbageCalendarHelper.parseGroupColor(color)
}

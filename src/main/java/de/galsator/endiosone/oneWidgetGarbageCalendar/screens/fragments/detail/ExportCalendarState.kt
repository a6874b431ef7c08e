/*
 * Lists calendar-export outcomes; the detail fragment shows a toast only on Success.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail

sealed class ExportCalendarState {
    object None : ExportCalendarState()
    object Success : ExportCalendarState()
    object Error : ExportCalendarState()
}

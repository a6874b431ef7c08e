/*
 * Two start-date choices, IMMEDIATELY or FROM_DATE, with no further data attached.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate

enum class StartDate {
    IMMEDIATELY,
    FROM_DATE
}

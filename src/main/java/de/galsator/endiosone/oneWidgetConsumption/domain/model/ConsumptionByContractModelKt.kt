/*
 * Derives a period's end date by adding one calendar year to a millisecond start timestamp.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.model

import java.util.Calendar

fun Long.toEndDate() = createEndDate(this)

fun createEndDate(startDate: Long) : Long {
    return with(Calendar.getInstance()) {
        timeInMillis = startDate
        add(Calendar.YEAR, 1)
        timeInMillis
    }
}

/*
 * Declares the suspend operations the garbage calendar feature performs against a server. These
 * operations fetch street names, garbage types and pickup dates, and define or cancel a
 * notification. Each takes a caller-supplied URL plus a GarbageCalendarBody and wraps its outcome
 * in DomainResult, so callers branch on that result's variants.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarNotificationCancelResult
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarNotificationDefineResult

interface GarbageCalendarRepository {
    suspend fun getStreets(
        url: String,
        body: GarbageCalendarBody,
    ): DomainResult<List<String>>
    
    suspend fun getGarbageTypes(
        url: String,
        body: GarbageCalendarBody,
    ): DomainResult<List<GarbageType>>
    
    /**
     * Only this call takes a widget id alongside the URL and body.
     */
    suspend fun getGarbageDates(
        url: String,
        body: GarbageCalendarBody,
        widgetId: Long,
    ): DomainResult<List<OneWidgetGarbageCalendarData>>
    
    suspend fun defineGarbageNotification(
        url: String,
        body: GarbageCalendarBody,
    ): DomainResult<OneWidgetGarbageCalendarNotificationDefineResult>
    
    suspend fun cancelGarbageNotification(
        url: String,
        body: GarbageCalendarBody,
    ): DomainResult<OneWidgetGarbageCalendarNotificationCancelResult>
}

/*
 * Wraps one garbage-dates fetch as a SuspendFunc. The constructor fixes the endpoint, body and
 * widget id, and each invoke forwards them unchanged to the repository resolved from Koin's root
 * scope. Repeated invokes reuse the same arguments.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData

import org.koin.core.KoinComponent

class OneWidgetGarbageCalendarRequest(
    private val endUrl: String,
    private val body: GarbageCalendarBody,
    private val widgetId: Long,
) : SuspendFunc<List<OneWidgetGarbageCalendarData>>,
    KoinComponent {
    
    /**
     * Evaluated at construction, so Koin must already be started when this request is created.
     */
    private val rootScope = getKoin().rootScope
    
    /**
     * Lazy, so the repository is looked up on the first invoke and then reused.
     */
    private val repository: GarbageCalendarRepository by lazy {
        rootScope.get()
    }
    
    override suspend operator fun invoke(): DomainResult<List<OneWidgetGarbageCalendarData>> =
        repository.getGarbageDates(
            url = endUrl,
            body = body,
            widgetId = widgetId,
        )
}

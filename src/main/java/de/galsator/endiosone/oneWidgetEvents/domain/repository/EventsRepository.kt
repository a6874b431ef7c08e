/*
 * Declares a suspendable source of event categories and events; both calls take the same
 * EventQueryBody filter type and return their content wrapped in a DomainResult.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetEvents.domain.models.CategoryContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody

interface EventsRepository {
    suspend fun getAllCategories(
        query: EventQueryBody
    ): DomainResult<CategoryContentModel>

    suspend fun getAllEvents(
        query: EventQueryBody
    ): DomainResult<EventContentModel>
}

/*
 * Wraps one events query as a suspend call that returns the repository's result unchanged.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetEvents.domain.repository.EventsRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class EventRequest(private val query: EventQueryBody) :
    SuspendFunc<EventContentModel>, KoinComponent {

    /**
     * Koin resolves this lazily on first use, so a binding must exist before invoke.
     */
    private val eventsRepository: EventsRepository by inject()
    private val tag = EventRequest::class.java.simpleName

    /**
     * Every call resends the same stored query.
     */
    override suspend fun invoke(): DomainResult<EventContentModel> =
        eventsRepository.getAllEvents(query)
}

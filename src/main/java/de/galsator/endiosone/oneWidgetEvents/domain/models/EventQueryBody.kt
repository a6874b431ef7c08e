/*
 * Holds the events query text and its optional parameters.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

data class EventQueryBody(
    var query: String = "query GetEvents", var queryParams: String? = null
)

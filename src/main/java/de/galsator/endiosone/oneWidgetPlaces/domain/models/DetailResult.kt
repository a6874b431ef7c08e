/*
 * Holds a details response: one place as a SearchResult plus the service's status string.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

data class DetailResult(
    val result: SearchResult,
    val status: String
)

/*
 * Holds one page of nearby search results plus the token that requests the following page through
 * searchNearPlacesNextPage.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

import de.galsator.endiosone.foundation.network.result.Emptyable

data class NearMeSearchResult(
    val next_page_token: String,
    val results: List<SearchResult>
) : Emptyable {
    // Deserialized responses may leave results unset
    override fun isEmpty(): Boolean = results.isNullOrEmpty()
}

package de.galsator.endiosone.oneWidgetPhotovoltaic.model

/**
 * The geocoding reply: the places found at the searched coordinates.
 */
data class OneWidgetPhotovoltaicPlaceSearchResult(
    val results: List<OneWidgetPhotovoltaicPlacesSearchResult>
)

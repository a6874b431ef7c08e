/*
 * One saved route, with start and end names and their ids, all defaulting to empty strings.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite

data class FavoriteModel(
    val startName: String = "",
    val startId: String = "",
    val endName: String = "",
    val endId: String = ""
)

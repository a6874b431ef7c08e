/*
 * One favourite station, stored as an id and a display name.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.preferences

data class FavoriteModel(
    val id: String = "",
    val name: String = ""
)

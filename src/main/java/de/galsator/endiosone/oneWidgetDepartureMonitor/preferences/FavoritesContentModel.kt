/*
 * Wraps the favourites list, and the lookup returns the first entry with a matching id or null.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.preferences

data class FavoritesContentModel(
    val favorites: MutableList<FavoriteModel> = mutableListOf()
) {
    fun getFavoriteStationById(id: String): FavoriteModel? {
        return favorites.find {
            it.id == id
        }
    }
}

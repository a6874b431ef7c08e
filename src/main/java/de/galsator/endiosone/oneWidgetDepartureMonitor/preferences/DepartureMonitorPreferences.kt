/*
 * Keeps the favourite stations as one JSON string under a single preference key, serialized from a
 * FavoritesContentModel. The constructor stores an empty model when nothing is saved yet. Each
 * method reads the string and parses it with Gson, and updates write the whole model back. No
 * parsed copy is cached, so every call sees the stored value.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.preferences

import com.google.gson.Gson
import de.galsator.endiosone.foundation.preferences.OnePreferences
import org.koin.core.KoinComponent

private const val PREF_KEY_FAVORITES = "PREF_KEY_FAVORITES"

class DepartureMonitorPreferences(
    private val preferences: OnePreferences
) : KoinComponent {

    /**
     * Runs for each new instance, so later reads usually find valid JSON rather than an empty
     * string.
     */
    init {
        with(preferences) {
            var prefsString = getString(PREF_KEY_FAVORITES, "")
            if (prefsString.isNullOrEmpty()) {
                prefsString = Gson().toJson(FavoritesContentModel())
                setString(PREF_KEY_FAVORITES, prefsString)
            }
        }
    }

    fun checkIsStationFavorite(stationId: String): Boolean {
        var favorites = preferences.getString(PREF_KEY_FAVORITES, "")
        if (favorites.isNullOrEmpty())
            return false
        else {
            val currentFavorites = Gson().fromJson(
                favorites,
                FavoritesContentModel::class.java
            )
            return currentFavorites.getFavoriteStationById(stationId) != null
        }
    }

    /**
     * Toggles the station: an id that is already stored is removed, otherwise the id and name are
     * added. Calling this twice with the same id leaves the list unchanged.
     */
    fun updateFavoriteStation(stationId: String, stationName: String) {
        var favorites = preferences.getString(PREF_KEY_FAVORITES, "")
        var currentFavorites =
            if (favorites.isNullOrEmpty())
                FavoritesContentModel()
            else
                Gson().fromJson(
                    favorites,
                    FavoritesContentModel::class.java
                )

        val modelFavorite =
            FavoriteModel(stationId, stationName)

        val favoriteModelById = currentFavorites.getFavoriteStationById(stationId)
        if (favoriteModelById != null)
            // Removes the stored entry, whose name may differ from stationName.
            currentFavorites.favorites.remove(favoriteModelById)
        else
            currentFavorites.favorites.add(modelFavorite)

        favorites = Gson().toJson(currentFavorites)
        preferences.setString(PREF_KEY_FAVORITES, favorites)
    }

    fun getFavorites(): MutableList<FavoriteModel> {
        val favorites = preferences.getString(PREF_KEY_FAVORITES, "")
        if (!favorites.isNullOrEmpty()) {
            val currentFavorites =
                Gson().fromJson(
                    favorites,
                    FavoritesContentModel::class.java
                )
            // The list is freshly parsed, so changing it does not alter the stored preference.
            return currentFavorites.favorites
        }
        return mutableListOf()
    }
}

/*
 * Reads the places widget's settings from a tile's config values, replacing missing strings with
 * "" and missing flags with false. It exposes the widget id, title and type for analytics.
 */
package de.galsator.endiosone.oneWidgetPlaces.util

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class PlacesWidgetConfigValues(val tileData: TileData): FirebaseAnalyticsDataProvider {
    val widgetType: String = tileData.widgetType
    val text: String = tileData.configValue("title") ?: ""
    val searchTerm: String = tileData.configValue(TileWidgetConfigKeys.KEY_SEARCH_TERM) ?: ""
    /**
     * The three numbered terms are read separately from searchTerm, and only searchTerm feeds the
     * fallback entry in loadSavedSearches.
     */
    val searchTerm1: String = tileData.configValue(TileWidgetConfigKeys.KEY_SEARCH_TERM_1) ?: ""
    val searchTerm2: String = tileData.configValue(TileWidgetConfigKeys.KEY_SEARCH_TERM_2) ?: ""
    val searchTerm3: String = tileData.configValue(TileWidgetConfigKeys.KEY_SEARCH_TERM_3) ?: ""
    /**
     * toBoolean ignores case and returns true only for "true", so any other value, such as "yes"
     * or "1", gives false.
     */
    val isStartScreenMap: Boolean =
        tileData.configValue(TileWidgetConfigKeys.KEY_IS_START_SCREEN_MAP)?.toBoolean() ?: false
    val showSearchBar: Boolean =
        tileData.configValue(TileWidgetConfigKeys.KEY_SHOW_SEARCH_BAR)?.toBoolean() ?: false

    private object TileWidgetConfigKeys {
        const val KEY_SHOW_SEARCH_BAR = "showSearchBar"
        const val KEY_IS_START_SCREEN_MAP = "isStartScreenMap"
        const val KEY_SEARCH_TERM_1 = "searchTerm1"
        const val KEY_SEARCH_TERM_2 = "searchTerm2"
        const val KEY_SEARCH_TERM_3 = "searchTerm3"
        const val KEY_SEARCH_TERM = "searchTerm"
    }

    override fun provideWidgetId(): Long = tileData.widgetId
    override fun provideWidgetTitle(): String = text
    override fun provideWidgetType(): String = widgetType
}

/*
 * Builds the saved-search list from stored JSON or, failing that, from the widget config. It also
 * opens the detail screen for a search result by storing the result's detail model in a shared
 * field before starting the activity.
 */
package de.galsator.endiosone.oneWidgetPlaces.util

import android.app.Activity

import com.google.gson.Gson

import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetPlaces.domain.models.OneWidgetPlacesSavedSearchList
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SavedSearch
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SearchResult
import de.galsator.endiosone.oneWidgetPlaces.screens.mvp.activities.OneWidgetPlacesDetailActivity

fun loadSavedSearches(jsonString: String?, config: PlacesWidgetConfigValues?): MutableList<SavedSearch> =
    if (!jsonString.isNullOrEmpty()) {
        Gson().fromJson(
            jsonString,
            OneWidgetPlacesSavedSearchList::class.java
        ).savedSearches
    } else {
        // Without JSON, the config's search term becomes the only entry, flagged true; an empty
        // term is then dropped by the name filter, which leaves an empty list.
        if (config == null) mutableListOf()
        else mutableListOf(SavedSearch(config.searchTerm, true))
    }.filter { it.name.isNotEmpty() }.toMutableList()

fun SearchResult.openDetailsScreen(
    activity: Activity?,
    widgetId: Long,
) {
    OneDetailService.detailModel = OneWidgetPlacesHelper.getDetailModel(this)
    activity?.startActivity(
        OneWidgetPlacesDetailActivity.newInstance(activity, widgetId)
    )
}

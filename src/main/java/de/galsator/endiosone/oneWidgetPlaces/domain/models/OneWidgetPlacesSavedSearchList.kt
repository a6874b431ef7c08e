package de.galsator.endiosone.oneWidgetPlaces.domain.models

/**
 * The saved searches as they are kept in the widget's preferences (JSON).
 */
data class OneWidgetPlacesSavedSearchList(
    val savedSearches: List<SavedSearch>,
)

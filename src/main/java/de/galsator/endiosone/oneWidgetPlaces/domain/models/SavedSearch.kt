package de.galsator.endiosone.oneWidgetPlaces.domain.models

/**
 * A search term offered on the map. The user's own searches (and the configured searchTerm they start
 * from) are deletable; the configured searchTerm1..3 are not.
 */
data class SavedSearch(
    val name: String,
    val isDeletable: Boolean,
)

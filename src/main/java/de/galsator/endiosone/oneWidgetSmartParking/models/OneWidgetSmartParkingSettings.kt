package de.galsator.endiosone.oneWidgetSmartParking.models

import de.galsator.one.contenthublibrary.Category

/**
 * Shared, mutable app-wide state: free-spot filtering starts on, with no categories chosen.
 */
object OneWidgetSmartParkingSettings {
    var filterFreeSpots: Boolean = true
    var chosenCategories: MutableList<Category> = mutableListOf()
}

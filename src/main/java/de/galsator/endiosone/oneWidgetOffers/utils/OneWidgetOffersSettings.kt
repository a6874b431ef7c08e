/*
 * Holds mutable settings: optional unchecked category names and a list of favorite integer ids.
 */
package de.galsator.endiosone.oneWidgetOffers.utils

data class OneWidgetOffersSettings(
    var uncheckedCategories: List<String>? = null,
    var favorites: MutableList<Int> = mutableListOf()
)

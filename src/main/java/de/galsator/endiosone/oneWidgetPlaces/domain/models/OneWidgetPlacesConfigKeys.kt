/*
 * Defines the key names for a widget's latitude, longitude and search term configuration values.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

const val KEY_LATITUDE = "latitude"
const val KEY_LONGITUDE = "longitude"
const val KEY_SEARCH_TERM = "searchTerm"

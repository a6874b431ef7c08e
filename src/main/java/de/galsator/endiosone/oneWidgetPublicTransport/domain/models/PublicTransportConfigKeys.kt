/*
 * Declares top-level compile-time string constants used as keys and fixed values. Because const
 * val is inlined at each use site, code compiled against an old value keeps it until it is
 * recompiled.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.models

/**
 * The string, not the Kotlin name, is what matches at runtime, and every string in this file is
 * distinct.
 */
const val KEY_STATION_ID = "stationId"
const val KEY_ORIGIN_ID = "originId"
const val KEY_DESTINATION_ID = "destinationId"
const val KEY_ICON = "icon"
const val KEY_URL = "url"
const val KEY_IMAGE = "image"
const val KEY_TITLE = "title"
const val KEY_USE_CURRENT_POSITION = "currentPosition"
/**
 * Its string is editTextString, so a search for the constant's name will not find the value.
 */
const val KEY_EDIT_TEXT_ID = "editTextString"
const val KEY_CONNECTION = "connection"
const val KEY_ROUTE_TYPE = "route_type"
const val KEY_SHOW_NEWS = "showNews"
const val KEY_DEFAULT_IMAGE_URL = "defaultImageUrl"
const val KEY_STATION_NAME = "stationName"
const val KEY_DEPARTURE_STRING = "departureString"
const val KEY_ORIGIN_STRING = "originString"
const val KEY_EXCLUDED_TRIP_TYPES = "excluded"
const val KEY_DESTINATION_STRING = "destinationString"
const val KEY_ADDRESS_ID = "addressId"
const val KEY_SUB_CONTENT_TYPE_NEWS = "Nachrichten"
const val KEY_ROUTE_TYPE_FASTEST = "fastest"
const val KEY_ROUTE_TYPE_LEAST_WALKING = "leastWalking"
const val KEY_ROUTE_TYPE_MIN_CHANGES = "minChanges"
const val KEY_WALKING_SPEED = "walkigSpeed"
const val  KEY_FAVORITES = "favorites"
const val KEY_ADDRESS_STRING = "address"
const val KEY_SHOW_SETTINGS = "showSettings"
const val KEY_SHOW_PRICES = "showPrices"

const val KEY = "key"
const val MODE = "mode"
const val WALKING_MODE = "walking"
const val DESTINATION = "destination"
const val ORIGIN = "origin"


/**
 * These two strings are the only station-type values declared here.
 */
const val STATION_TYPE_ID = "id"
const val STATION_TYPE_GEO = "geo"

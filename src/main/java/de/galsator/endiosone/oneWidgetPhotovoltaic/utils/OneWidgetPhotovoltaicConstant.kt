/*
 * Shared constants for the photovoltaic widget. They hold default values (a year count kept as a
 * String, a latitude/longitude pair, a search country code and a map zoom level) and request
 * parameter keys, some paired with the fixed values sent under them.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.utils

/**
 * Held as a String, not a number, so callers that need arithmetic must parse it.
 */
internal const val DEFAULT_YEARS = "25"
internal const val DEFAULT_LAT = 53.551085
internal const val DEFAULT_LNG = 9.993682
internal const val SEARCH_COUNTRY = "DE"
internal const val DEFAULT_CONFIGURATION_ZOOM = 19f

internal const val DOUBLE_OCCUPANCY = "is_doppelbelegung"
internal const val DISTRIBUTION_CHANNEL = "vertriebskanal"
internal const val DISTRIBUTION_CHANNEL_VALUE = "stappy"
internal const val KEY = "key"

internal const val LAT_LANG = "latlng"
internal const val POST_CODE = "plz"
internal const val CONSUMPTION_PROFILE = "verbrauchsprofil"
internal const val CONTRACT_MODEL = "vertragsmodell"
internal const val DOUBLE_OCCUPANCY_VALUE = false
/**
 * The four profile values are plain codes; which one is sent is chosen outside this file.
 */
internal const val PROFILE_VALUE_NO = "H4"
internal const val PROFILE_VALUE_YES = "H1"
internal const val PROFILE_VALUE_WEEKEND = "H3"
internal const val PROFILE_VALUE_DIFFERENTLY = "H2"
internal const val CONTRACT_MODEL_VALUE = 1
internal const val ANNUAL_CONSUMPTION = "jahresstromverbrauch"
internal const val ROOF_ORIENTATION = "dachausrichtung"
internal const val ROOF_PITCH = "dachneigung"
internal const val ELECTRICITY_PRICE = "strompreis"

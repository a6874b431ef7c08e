package de.galsator.endiosone.oneWidgetCinema.config

/**
 * Holds the string keys for tile settings and the name of the gallery tile type.
 */
const val TILE_TYPE_GALLERY = "gallery"

//Configuration keys for tile settings
internal const val KEY_URL = "url"
internal const val KEY_MODEL = "model"
internal const val KEY_MODEL_ID = "model_id"
internal const val KEY_LOCATION = "location"

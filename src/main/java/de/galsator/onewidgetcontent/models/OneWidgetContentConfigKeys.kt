/*
 * Declares shared internal string constants for config keys, tile types and media types, plus the
 * integer 20 named CONTENT_PER_PAGE.
 */
package de.galsator.onewidgetcontent.models

internal const val KEY_MAP_STARTING = "mapStarting"

internal const val KEY_SHOW_MAP = "showMap"

internal const val KEY_TITLE = "title"

internal const val KEY_ICON = "icon"

internal const val KEY_TILE_TYPE_BASIC = "basic"

internal const val KEY_TILE_TYPE_BASIC_IMAGE = "basicImage"

internal const val KEY_MEDIA_TYPE_VIDEO = "VIDEO"

internal const val KEY_MEDIA_TYPE_IMAGE = "IMAGE"

internal const val CONTENT_PER_PAGE = 20

/*
 * String keys for storing and reading a news widget's settings, plus the identifier values for the
 * six tile layouts listed below.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

const val KEY_TILE_TYPE = "tile_type"
const val KEY_WIDGET_ID = "widgetId"
const val KEY_MAX_NEWS_COUNT = "newsCount"
const val KEY_URL = "url"
const val KEY_DEFAULT_ICON = "icon"
const val KEY_SUBTITLE = "subtitle"

/*
 * Configuration Tile Types
 */
const val KEY_BASIC_SMALL = "basicSmall"
const val KEY_CAROUSEL_SMALL = "carouselSmall"
const val KEY_STRIP = "strip"
const val KEY_CAROUSEL = "carousel"
const val KEY_GALLERY = "gallery"
const val KEY_CAROUSEL_ICON = "carouselIcon"

/*
 * String keys for tile types and config values, a page size of 20 events, and the extra key for a
 * widget id.
 */
package de.galsator.endiosone.oneWidgetEvents.config

const val KEY_TILE_TYPE_DETAILED_CAROUSEL = "detailedCarousel"
const val KEY_TILE_TYPE_STRIP_TEXT = "strip"
const val KEY_TILE_TYPE_GALLERY = "gallery"
const val KEY_COUNT = "eventsCount"
const val KEY_SUBTITLE = "subtitle"
const val EVENTS_PER_PAGE = 20
const val EXTRA_WIDGET_ID = "widgetId"

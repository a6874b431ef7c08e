/*
 * Module-internal string keys for tile types, subtitle, event count and the widget id extra, plus
 * a fixed page size of 20 events.
 */
package de.galsator.endiosone.oneWidgetCityGuide.config

internal const val KEY_TILE_TYPE_DETAILED_CAROUSEL = "detailedCarousel"
internal const val KEY_TILE_TYPE_GALLERY = "gallery"
internal const val KEY_TILE_TYPE_STRIP_TEXT = "strip"
internal const val KEY_SUBTITLE = "subtitle"
internal const val KEY_COUNT = "eventsCount"


internal const val EXTRA_WIDGET_ID = "widgetId"

internal const val EVENTS_PER_PAGE = 20

/*
 * Shared keys for widget extras and tile types, plus a page size of twenty offers.
 */
package de.galsator.endiosone.oneWidgetOffers.models

const val EXTRA_WIDGET_ID = "widgetId"
const val KEY_TILE_TYPE_GALLERY = "gallery"
const val KEY_SUBTITLE = "subTitle"
const val KEY_TILE_TYPE_CAROUSEL = "carousel"
const val KEY_TILE_TYPE_STRIP_TEXT = "strip"
const val OFFERS_PER_PAGE = 20

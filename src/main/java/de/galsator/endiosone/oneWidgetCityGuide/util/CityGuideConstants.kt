/*
 * Shared city guide constants: a default map zoom, a walking mode value, a seek step, a group of
 * key strings, a user agent name, and the result codes and bundle key used with the detail
 * activity.
 */
package de.galsator.endiosone.oneWidgetCityGuide.util

internal const val DEFAULT_ZOOM = 14f

internal const val WALKING_MODE = "walking"

internal const val ONE_WIDGET_CITY_GUIDE_SEEK_STEP = 10000

internal const val ORIGIN = "origin"
internal const val DESTINATION = "destination"
internal const val WAYPOINTS = "waypoints"
internal const val MODE = "mode"
internal const val OPTIMIZE_WAYPOINTS = "optimizeWaypoints"
internal const val KEY = "key"

internal const val ONE_WIDGET_CITY_GUIDE_USER_AGENT = "Galsator One"

/**
 * The three result codes 10001, 10002 and 10003 are distinct, so a receiver can tell a plain
 * detail result from a navigate or a close outcome.
 */
internal const val ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE =
    10001
internal const val ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE = 10002
internal const val ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CLOSE = 10003
internal const val ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_BUNDLE_KEY =
    "ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_BUNDLE"

/*
 * Holds the overview activity's forecast length, intent extra key and permission request code.
 */
@file:JvmName("WeatherOverviewActivityKt")

package de.galsator.endiosone.oneWidgetWeather.ui.overview.activity

const val FORECAST_DURATION_DAYS = 7

internal const val EXTRA_WEATHER_WIDGET_ID = "extra_weather_widget_id"

internal const val REQUEST_CODE_FINE_LOCATION = 2020

/*
 * View-type codes used by ForecastsAdapter: 0 for today, 1 for later items.
 */
package de.galsator.endiosone.oneWidgetWeather.adapters

const val ITEM_VIEW_TYPE_TODAY = 0;
const val ITEM_VIEW_TYPE_FUTURE = 1;

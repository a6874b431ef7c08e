/*
 * Common contract for forecast rows that fill themselves from one weather content model.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.overview

import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel

interface ForecastViewHolder {
    fun bindData(model: OneWidgetWeatherContentModel)
}

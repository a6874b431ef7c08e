/*
 * Binds one future-day forecast into a small list item: date and status on the left, a
 * maximum-temperature label and value on the right, and an icon and background image loaded from
 * the model's URLs.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.overview

import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.list.item.OneListItemSmallView
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import kotlin.math.roundToInt

class ForecastFutureViewHolder(
    private val listItemView: OneListItemSmallView
) : RecyclerView.ViewHolder(listItemView), ForecastViewHolder {

    override fun bindData(model: OneWidgetWeatherContentModel) {
        listItemView.leftTextBlock(model.dateText, model.statusText)
        // The maximum is rounded to the nearest whole number, so 18.5 shows as 19; a null maximum
        // passes null as the format argument.
        listItemView.rightTextBlock(
            itemView.resources.getString(R.string.one_widget_weather_overview_item_max),
            itemView.resources.getString(R.string.one_widget_weather_temperature_ui_display, model.temperatureMax?.roundToInt())
        )
        listItemView.icon(model.iconURL)
        listItemView.backgroundImage(model.tileImageURL)
    }
}

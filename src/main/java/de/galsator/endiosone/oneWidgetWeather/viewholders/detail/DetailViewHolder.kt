/*
 * Binds one hourly entry of the detail list. It shows the condition image instead of the text
 * slot, labels the time, formats rain and wind through string resources, and hands temperatures to
 * the graph view. The range and the neighbouring temperatures come from the caller rather than
 * from the model. None of the lookups are null-guarded, so the layout must hold every id used
 * here.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.detail

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentDetailsModel
import de.galsator.endiosone.oneWidgetWeather.views.OneWidgetWeatherGraphView

class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(
        model: OneWidgetWeatherContentDetailsModel,
        minTemp: Float,
        maxTemp: Float,
        prevTemp: Float,
        nextTemp: Float
    ) {

        // Both visibilities are set on every bind, so a recycled view shows the image slot
        // whatever it held before.
        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_icon_condition)
            .gone()
        itemView.findViewById<ImageView>(R.id.one_widget_weather_detail_item_icon_condition_image)
            .visible()

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_time).apply {
            // The current hour shows a fixed resource label instead of its time string.
            if (model.isCurrent)
                text =
                    resources.getString(R.string.one_widget_weather_detail_view_current_hour_text)
            else
                text = model.time
        }

        itemView.findViewById<ImageView>(R.id.one_widget_weather_detail_item_icon_condition_image)
            .apply {
                load(model.iconURL)
            }

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_rain).apply {
            // The resource format receives the chance of precipitation first and the amount
            // second, so its placeholders must match that order and those types.
            text = String.format(
                resources.getString(R.string.one_widget_weather_detail_view_precipitation_and_rain_display),
                model.changeOfPrecipitation,
                model.amountOfPrecipitation
            )
        }

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_wind).apply {
            // Speed is passed before direction, and the wind format's placeholders must follow
            // that same order.
            text = String.format(
                resources.getString(R.string.one_widget_weather__detail_view_wind_and_windspeed),
                model.windSpeed,
                model.windDirection
            )
        }

        // Unlike the category row, the model's own temperature is passed as the current value,
        // together with the prevTemp and nextTemp supplied by the caller.
        itemView.findViewById<OneWidgetWeatherGraphView>(R.id.one_widget_weather_detail_item_custom_graph)
            .setDegrees(minTemp, maxTemp, model.temperature, prevTemp, nextTemp)
    }
}

/*
 * Fills the weather widget's today tile from a content model and a place name. It looks up each
 * child view by id on the held item view. Every lookup is null-safe, so a layout that lacks an id
 * simply skips that field. Header, maximum, status text and background image come from the model
 * itself. Precipitation, current temperature and wind speed come only from the first entry of its
 * content list.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders

import android.view.View
import android.widget.ImageView
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import kotlin.math.roundToInt

class TodayViewHolderBinder(private val itemView: View) {

    fun bindData(model: OneWidgetWeatherContentModel, placeName: String) {

        // The header shows the place name passed in by the caller, not a value from the model.
        itemView.findViewById<OneTextView>(R.id.one_widget_weather_tile_today_text_date_header)
            ?.apply {
                text = placeName
            }

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_tile_today_text_temperature_max)
            ?.apply {
                // roundToInt rounds half up, so a maximum of 21.5 shows as 22.
                text = String.format(
                    "\u2205 %d",
                    model.temperatureMax?.roundToInt()
                )
            }

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_tile_today_text_weatherstate)
            ?.apply {
                text = model.statusText
            }

        itemView.findViewById<ImageView>(R.id.one_widget_weather_tile_today_image_background)?.apply {
            // The background image loads from the model's tile URL with default options from an
            // empty builder.
            load(
                model.tileImageURL,
                ImageLoadingOptions.Builder().build()
            )
        }

        // With an empty content list this whole block is skipped, and the three views below keep
        // whatever text they already held.
        model.weatherContentList.firstOrNull()?.apply {
            itemView.findViewById<OneTextView>(R.id.one_widget_weather_tile_today_text_precipitation)
                ?.apply {
                    // String.format uses the default locale, so a value of 40.0 may show as 40,0 %
                    // where the decimal separator is a comma.
                    text = String.format(
                        "%.1f %%",
                        changeOfPrecipitation
                    )
                }

            itemView.findViewById<OneTextView>(R.id.one_widget_weather_tile_today_text_temperature)
                ?.apply {
                    // Unlike the nullable maximum above, this temperature is rounded directly, so
                    // 18.6 shows as 19 °C.
                    text = String.format(
                        "%d °C",
                        temperature.roundToInt()
                    )
                }

            itemView.findViewById<OneTextView>(R.id.one_widget_weather_tile_today_text_windspeed)
                ?.apply {
                    text = String.format(
                        "%.1f km/h",
                        windSpeed
                    )
                }
        }
    }
}

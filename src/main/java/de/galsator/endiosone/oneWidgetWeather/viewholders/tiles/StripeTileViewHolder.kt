/*
 * Fills a stripe-shaped weather tile from the first forecast entry of a weather response: title,
 * status text, the first content entry's temperature, an icon and a background image. requestData
 * enqueues a weather request; bind takes the successful result, runs the base bind, wires the
 * click-through to the weather screen, and fills the views only when the data is a WeatherResponse
 * with a forecast entry.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.tiles

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.WeatherRequest
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import de.galsator.endiosone.oneWidgetWeather.tile.WeatherTileViewHolderProvider
import kotlin.math.roundToInt
import org.koin.core.KoinComponent

class StripeTileViewHolder(
    itemView: TileView,
    tileData: TileData
) : TileViewHolder(itemView, tileData), KoinComponent {

    /**
     * Read lazily once per holder; an empty place name makes the title fall back to the forecast's
     * date text.
     */
    private val userLocation: LocationModel by lazy {
        LocationComponent.userLocation
    }

    /**
     * All views are looked up once at construction and reused on every bind.
     */
    private val titleTextView = itemView.findViewById<TextView>(R.id.one_widget_weather_tile_strip_title_text)
    private val statusTextView = itemView.findViewById<TextView>(R.id.one_widget_weather_tile_strip_subtitle_text)
    private val temperatureTextView = itemView.findViewById<TextView>(R.id.one_widget_weather_tile_strip_temp_max)
    private val iconView = itemView.findViewById<ImageView>(R.id.one_widget_weather_tile_stripe_icon)
    private val imageView = itemView.findViewById<ImageView>(R.id.one_widget_weather_tile_strip_background)

    override fun requestData(requester: DataRequester) {
        requester.enqueue(WeatherRequest())
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        itemView.setOnClickListener {
            context.startActivity(WeatherTileViewHolderProvider.weatherActivityIntent(context, tileData.widgetId))
        }

        (result.data as? WeatherResponse)
            ?.forecast?.firstOrNull()
            ?.let { weatherModel ->
                titleTextView.text = userLocation.placeName.ifEmpty { null } ?: weatherModel.dateText
                statusTextView.text = weatherModel.statusText
                // This let runs even for an empty list, because it has no safe-call. A missing
                // entry or temperature gives null, which the %d format prints as "null °C".
                // Otherwise the value is rounded, so 21.5 becomes 22 °C.
                weatherModel.weatherContentList.firstOrNull().let {
                    temperatureTextView.text = "%d °C".format(it?.temperature?.roundToInt())
                }

                // One options instance serves both image loads.
                val imageLoadingOptions = ImageLoadingOptions.Builder().build()
                loadImage(iconView, weatherModel.iconURL, imageLoadingOptions)
                loadImage(imageView, weatherModel.tileImageURL, imageLoadingOptions)
            }
    }
}

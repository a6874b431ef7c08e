/*
 * Fills a weather tile from the first forecast entry of a weather response: a title, a background
 * image, and a description built from the minimum and maximum temperature and the chance of
 * precipitation. requestData enqueues a weather request, and bind takes the successful result,
 * runs the base bind, sets the tile colour and the click-through to the weather screen, and then
 * fills the views.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.tiles

import android.content.Context
import android.widget.ImageView
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.WeatherRequest
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import de.galsator.endiosone.oneWidgetWeather.tile.WeatherTileViewHolderProvider
import org.koin.core.KoinComponent

class ContentBasicTileViewHolder(
    itemView: TileView,
    tileData: TileData
) : TileViewHolder(itemView, tileData), KoinComponent {

    /**
     * Read on first access and then kept for the holder's lifetime, so later location changes do
     * not reach this holder.
     */
    private val userLocation: LocationModel by lazy {
        LocationComponent.userLocation
    }

    private val imageView = itemView.findViewById<ImageView>(R.id.image_view)

    override fun requestData(requester: DataRequester) {
        requester.enqueue(WeatherRequest())
    }

    /**
     * Views are filled only when the data is a WeatherResponse with at least one forecast entry;
     * otherwise only the base bind, colour and click listener apply. The title prefers the place
     * name, and an empty name becomes null through ifEmpty, so the title falls back to the date
     * text.
     */
    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        (itemView as TileView).addStartColorToCenter(1)
        itemView.setOnClickListener {
            context.startActivity(WeatherTileViewHolderProvider.weatherActivityIntent(context, tileData.widgetId))
        }

        (result.data as? WeatherResponse)
            ?.forecast?.firstOrNull()
            ?.let { weatherModel ->
                itemView.findViewById<OneTextView>(R.id.title_view).text = userLocation.placeName.ifEmpty { null } ?: weatherModel.dateText
                loadImage(imageView, weatherModel.tileImageURL, ImageLoadingOptions.Builder().build())
                // toInt truncates toward zero, so 3.7 becomes 3 and -2.6 becomes -2. The three
                // strings go in order: minimum, maximum, precipitation. Without a first content
                // entry the description stays unset.
                weatherModel.weatherContentList.firstOrNull()?.let { weatherContentModel ->
                    // -999 stands in for an unknown temperature
                    itemView.findViewById<OneTextView>(R.id.description_view).text =
                        itemView.resources.getString(
                            R.string.one_widget_weather_content_basic_string
                        ).format(
                            (weatherModel.temperatureMin?.toInt() ?: WeatherTileViewHolderProvider.DEFAULT_TEMP_VALUE).toString(),
                            (weatherModel.temperatureMax?.toInt() ?: WeatherTileViewHolderProvider.DEFAULT_TEMP_VALUE).toString(),
                            weatherContentModel.changeOfPrecipitation.toInt().toString()
                        )
                }
            }
    }
}

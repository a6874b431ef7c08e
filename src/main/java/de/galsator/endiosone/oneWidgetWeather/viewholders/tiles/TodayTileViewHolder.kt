/*
 * Shows today's weather in a tile: it queues a weather request, and when a successful result
 * arrives it makes a tap open the weather screen for this widget and hands the first forecast
 * entry, with a label, to TodayViewHolderBinder.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.tiles

import android.content.Context
import android.view.View

import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetWeather.models.WeatherRequest
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import de.galsator.endiosone.oneWidgetWeather.tile.WeatherTileViewHolderProvider
import de.galsator.endiosone.oneWidgetWeather.viewholders.TodayViewHolderBinder

import org.koin.core.KoinComponent

class TodayTileViewHolder(itemView: TileView, tileData: TileData) : TileViewHolder(itemView, tileData), KoinComponent {
    /**
     * Read lazily, so LocationComponent is only consulted once bind has a forecast entry, and the
     * value is then kept for this holder's life.
     */
    private val userLocation: LocationModel by lazy { LocationComponent.userLocation }
    private val binder = TodayViewHolderBinder(itemView)

    override fun requestData(requester: DataRequester) {
        requester.enqueue(WeatherRequest())
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        // Set before the type check, so the tile stays tappable even when the result holds no
        // WeatherResponse.
        itemView.setOnClickListener {
            context.startActivity(WeatherTileViewHolderProvider.weatherActivityIntent(context, tileData.widgetId))
        }
        val response = result.data as? WeatherResponse ?: return
        // An empty forecast leaves the binder's views untouched.
        val todayTempInfo = response.forecast.firstOrNull()
        todayTempInfo?.let { tempInfo ->
            // Prefer the user's place name, fall back to the forecast date
            val date = userLocation.placeName.let { if (it.isNotEmpty()) it else tempInfo.dateText }
            binder.bindData(tempInfo, date)
        }
    }
}

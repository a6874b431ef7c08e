/*
 * Builds the view holders for weather widget tiles, choosing one by the tile's type string and
 * wiring each clickable tile to open the weather overview for its widget id. Constructing the
 * provider re-registers this module's Koin definitions, which requires Koin to be running with a
 * Context in its root scope. createViewHolder inflates the layout picked by getLayoutId, then
 * either passes it to a dedicated holder class or assembles a basic holder through a builder.
 * Unknown types get an empty holder. For the dynamic basic tile, a WeatherRequest is queued, and
 * bind later writes the current temperature and icon from its response.
 */
package de.galsator.endiosone.oneWidgetWeather.tile

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnBind
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnRequestData
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.di.koinModules
import de.galsator.endiosone.oneWidgetWeather.models.WeatherRequest
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import de.galsator.endiosone.oneWidgetWeather.ui.overview.activity.WeatherOverviewActivity
import de.galsator.endiosone.oneWidgetWeather.viewholders.tiles.ContentBasicTileViewHolder
import de.galsator.endiosone.oneWidgetWeather.viewholders.tiles.StripeTileViewHolder
import de.galsator.endiosone.oneWidgetWeather.viewholders.tiles.TodayTileViewHolder

import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class WeatherTileViewHolderProvider : TileViewHolderProvider, KoinComponent {

    private val scope = getKoin().rootScope

    /**
     * First read in init, which resolves it there; inside createViewHolder and its click lambdas,
     * the context parameter shadows this field.
     */
    private val context by lazy { scope.get<Context>() }

    init {

        (context.applicationContext as Application).run{
            val modules = koinModules(this)
            // Unloading first means that constructing a second provider replaces these definitions
            // rather than loading them again on top of the existing ones.
            unloadKoinModules(modules)
            loadKoinModules(modules)
        }
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // Inflated for every type, but only the todayTile, contentBasic and overviewStrip holders
        // receive it; the builder-based types build their own layout from parent.
        val tileView = LayoutInflater.from(context)
            .inflate(getLayoutId(tileData), parent, false) as TileView

        return when (tileData.type) {

            TILE_TYPE_TODAY -> {
                TodayTileViewHolder(tileView, tileData)
            }

            TILE_TYPE_CONTENT_BASIC -> {
                ContentBasicTileViewHolder(tileView, tileData)
            }

            // The only type that fetches data: the holder queues a WeatherRequest, and a
            // successful result is passed to bind.
            TILE_TYPE_DYNAMIC_BASIC ->
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnRequestData { requestQueue ->
                        requestQueue.enqueue(WeatherRequest())
                    }
                    .doOnBind { tileViewHolder: BasicTileViewHolder, requestResult: RequestResult.Success ->
                        bind(tileViewHolder, requestResult)
                    }
                    .doOnClick {
                        context.startActivity(weatherActivityIntent(context, tileData.widgetId))
                    }
                    .build()

            "basic" ->
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnBind { tileViewHolder, _ ->
                        if (tileViewHolder.titleTextView.text.isNullOrEmpty()) {
                            // Fallback title, set only when the tile still has no title after
                            // binding.
                            tileViewHolder.titleTextView.text = "Wetter"
                        }
                    }
                    .doOnClick {
                        context.startActivity(weatherActivityIntent(context, tileData.widgetId))
                    }
                    .build()


            "basicImage" ->
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick {
                        context.startActivity(weatherActivityIntent(context, tileData.widgetId))
                    }
                    .build()

            TILE_TYPE_OVERVIEW_STRIP -> {
                StripeTileViewHolder(tileView, tileData)
            }

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Only the three custom-holder types have their own layout; every other type, including
     * unknown ones, falls back to item_empty.
     */
    private fun getLayoutId(tileData: TileData): Int {
        return when (tileData.type) {
            TILE_TYPE_CONTENT_BASIC -> R.layout.one_widget_weather_tile_basic_content
            TILE_TYPE_OVERVIEW_STRIP -> R.layout.one_widget_weather_tile_strip
            TILE_TYPE_TODAY -> R.layout.one_widget_weather_tile_today
            else -> R.layout.item_empty
        }
    }

    private fun bind(holder: BasicTileViewHolder, requestResult: RequestResult.Success) {

        // Data of any other type yields null, so the holder stays unchanged.
        val weatherData = (requestResult.data as? WeatherResponse)
        Log.d(
            WeatherTileViewHolderProvider::class.java.simpleName,
            "weatherData: $weatherData"
        )

        // Only the first content entry of the first forecast is shown, and an empty or missing
        // list at either level leaves the title and icon as they were. For example, a temperature
        // of 21.46 is shown as 21.5 °C, with the decimal separator taken from the default locale.
        weatherData?.forecast?.firstOrNull()?.weatherContentList?.firstOrNull()
            ?.let { currentContent ->
                holder.titleTextView.text =
                    String.format("%.1f °C", currentContent.temperature)

                // Posting queues the image load on the view's UI thread so that it runs after the
                // current bind finishes.
                holder.iconView.post {
                    holder.iconView.load(currentContent.iconURL)
                }
            }
    }

    companion object {
        /**
         * Also used by WeatherDeeplinking, which adds FLAG_ACTIVITY_NEW_TASK. The activity
         * receives the widget id under this extra key.
         */
        fun weatherActivityIntent(context: Context, widgetId: Long): Intent {
            val intentExtra = Intent(context, WeatherOverviewActivity::class.java)
            intentExtra.putExtra("extra_weather_widget_id", widgetId)
            return intentExtra
        }

        /**
         * These are matched against TileData.type in both createViewHolder and getLayoutId.
         */
        const val TILE_TYPE_TODAY = "todayTile"
        const val TILE_TYPE_DYNAMIC_BASIC = "dynamicBasic"
        const val TILE_TYPE_OVERVIEW_STRIP = "overviewStrip"
        const val TILE_TYPE_CONTENT_BASIC = "contentBasic"

        const val DEFAULT_TEMP_VALUE = -999
    }
}

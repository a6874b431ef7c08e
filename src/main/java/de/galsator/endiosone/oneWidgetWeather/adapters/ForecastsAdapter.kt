/*
 * Shows a list of forecast models in a RecyclerView, with a today tile for the first item and a
 * small list row for each later item. getItemViewType picks the type from the position alone.
 * onCreateViewHolder builds the matching view and holder for that type. onBindViewHolder casts
 * every holder to ForecastViewHolder and hands it the model at that position.
 */
package de.galsator.endiosone.oneWidgetWeather.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.list.item.OneListItemSmallView
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import de.galsator.endiosone.oneWidgetWeather.viewholders.overview.ForecastFutureViewHolder
import de.galsator.endiosone.oneWidgetWeather.viewholders.overview.ForecastTodayViewHolder
import de.galsator.endiosone.oneWidgetWeather.viewholders.overview.ForecastViewHolder

import org.koin.core.KoinComponent

class ForecastsAdapter(private val forecasts:List<OneWidgetWeatherContentModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    override fun getItemCount(): Int {
        return forecasts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == ITEM_VIEW_TYPE_TODAY){
            val forecastView = LayoutInflater.from(parent.context).inflate(R.layout.one_widget_weather_tile_today, parent, false)
            ForecastTodayViewHolder(forecastView)
        }else {
            // The row view is created in code rather than inflated from a layout, so it gets no
            // parent-derived layout params. It is set here to full width with a wrapped height.
            val forecastView = OneListItemSmallView(parent.context)
            forecastView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ForecastFutureViewHolder(forecastView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ForecastViewHolder).bindData(forecasts[position])
    }


    /**
     * Only index 0 counts as today. For example, five forecasts yield types 0, 1, 1, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == 0){
            ITEM_VIEW_TYPE_TODAY
        }else ITEM_VIEW_TYPE_FUTURE
    }
}

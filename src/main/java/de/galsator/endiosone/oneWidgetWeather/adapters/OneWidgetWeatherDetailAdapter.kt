/*
 * Binds a mixed list of category and details models into RecyclerView rows. Each row receives the
 * shared minTemp/maxTemp range plus temperatures from its surroundings. getItemViewType maps a
 * category model to 0, a details model to 1 and anything else to -1. onCreateViewHolder inflates
 * the same layout for every type and only varies the holder class: a category holder for 0, a
 * detail holder otherwise.
 */
package de.galsator.endiosone.oneWidgetWeather.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherAbstractAdapterModel
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentDetailsModel
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModelCategory
import de.galsator.endiosone.oneWidgetWeather.viewholders.detail.DetailCategoryViewHolder
import de.galsator.endiosone.oneWidgetWeather.viewholders.detail.DetailViewHolder

class OneWidgetWeatherDetailAdapter(private val detailWeatherList: List<OneWidgetWeatherAbstractAdapterModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and read on every bind, so a value assigned after rows are bound only reaches rows
     * bound afterwards. Both start at 0.
     */
    var maxTemp = 0f
    var minTemp = 0f

    override fun getItemCount(): Int {
        return detailWeatherList.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (detailWeatherList[position]) {
            is OneWidgetWeatherContentModelCategory -> {
                0
            }
            is OneWidgetWeatherContentDetailsModel -> {
                1
            }
            else -> {
                -1
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These defaults stay in place whenever the neighbouring item is not a details model.
        var prevTemp = minTemp
        var nextTemp = maxTemp
        // Every bind reads index 1. When item 1 is missing or is not a details model, minTemp is
        // used instead.
        val currentHourTemp = (detailWeatherList.getOrNull(1) as? OneWidgetWeatherContentDetailsModel)?.temperature ?: minTemp

        // Position 0 has no predecessor, so its prevTemp remains minTemp.
        if (position in 1 until detailWeatherList.size && detailWeatherList[position - 1] is OneWidgetWeatherContentDetailsModel) {
            prevTemp = (detailWeatherList[position - 1] as OneWidgetWeatherContentDetailsModel).temperature
        }

        if (position in 1 until detailWeatherList.size) {
            // For the last row the next index is clamped to the row itself, so nextTemp becomes
            // that row's own temperature. For example, with 4 items, position 3 reads index 3.
            var nextModelIndex = position + 1
            if (nextModelIndex > detailWeatherList.lastIndex) {
                nextModelIndex = detailWeatherList.lastIndex;
            }
            // If the following item is a category, nextTemp keeps maxTemp.
            if (detailWeatherList[nextModelIndex] is OneWidgetWeatherContentDetailsModel) {
                nextTemp = (detailWeatherList[nextModelIndex] as OneWidgetWeatherContentDetailsModel).temperature
            }
        }

        if (holder is DetailViewHolder) {
            holder.bindData(detailWeatherList[position] as OneWidgetWeatherContentDetailsModel,
                minTemp,
                maxTemp,
                prevTemp,
                nextTemp)
        } else if (holder is DetailCategoryViewHolder) {
            // Category rows get the temperature from index 1 instead of neighbouring values.
            holder.bindData(detailWeatherList[position] as OneWidgetWeatherContentModelCategory,
                minTemp,
                maxTemp,
                currentHourTemp)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.one_widget_weather_detail_view_list_item, parent, false)
                DetailCategoryViewHolder(viewHolder)
            }
            1 -> {
                val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.one_widget_weather_detail_view_list_item, parent, false)
                DetailViewHolder(viewHolder)
            }
            else -> {
                val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.one_widget_weather_detail_view_list_item, parent, false)
                DetailViewHolder(viewHolder)
            }
        }
    }
}

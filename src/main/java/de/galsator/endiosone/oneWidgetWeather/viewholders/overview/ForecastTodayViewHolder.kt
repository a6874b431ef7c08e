/*
 * Binds the today forecast row by handing the shared layout to a TodayViewHolderBinder with a
 * today title, showing the row's arrow, and making the whole row open the weather detail screen
 * with the bound model attached as an extra.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.overview

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import de.galsator.endiosone.oneWidgetWeather.ui.detail.OneWidgetWeatherDetailActivity
import de.galsator.endiosone.oneWidgetWeather.viewholders.TodayViewHolderBinder

class ForecastTodayViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), ForecastViewHolder {

    private val binder = TodayViewHolderBinder(itemView)

    override fun bindData(model: OneWidgetWeatherContentModel) {
        binder.bindData(model, itemView.context.getString(R.string.one_widget_weather_today_title))
        val arrow = itemView.findViewById<ImageView>(R.id.one_widget_weather_tile_today_arrow)
        arrow.visible()

        // Each bind replaces the previous listener, so a recycled holder opens the model it was
        // bound to most recently.
        itemView.setOnClickListener {
            val intent = Intent(itemView.context, OneWidgetWeatherDetailActivity::class.java)
            intent.putExtra("weather_data_model", model)
            ContextCompat.startActivity(itemView.context, intent, null)
        }
    }
}

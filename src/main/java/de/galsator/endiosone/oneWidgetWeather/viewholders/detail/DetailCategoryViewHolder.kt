/*
 * Binds a category row of the detail list using the same view ids as the hourly detail rows. The
 * condition slot shows text instead of an image, and the graph receives only the range and the
 * next temperature. None of the lookups are null-guarded, so the layout must contain every id used
 * here.
 */
package de.galsator.endiosone.oneWidgetWeather.viewholders.detail

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModelCategory
import de.galsator.endiosone.oneWidgetWeather.views.OneWidgetWeatherGraphView

class DetailCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(
        model: OneWidgetWeatherContentModelCategory,
        minTemp: Float,
        maxTemp: Float,
        nextTemp: Float
    ) {

        // Visibility and background are set on every bind because a recycled row view may still
        // carry state from an earlier bind.
        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_icon_condition)
            .visible()
        itemView.findViewById<ImageView>(R.id.one_widget_weather_detail_item_icon_condition_image)
            .gone()
        itemView.findViewById<View>(R.id.one_widget_weather_detail_list_item_background_cell)
            .background = null

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_icon_condition).apply {
            text = model.categoryCond
        }

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_rain).apply {
            text = model.categoryRain
        }

        itemView.findViewById<OneTextView>(R.id.one_widget_weather_detail_item_wind).apply {
            text = model.categoryWind
        }

        // minTemp is passed as the minimum and again for the current and previous temperatures;
        // nextTemp is the only neighbouring value taken from the caller.
        itemView.findViewById<OneWidgetWeatherGraphView>(R.id.one_widget_weather_detail_item_custom_graph)
            .setDegrees(minTemp, maxTemp, minTemp, minTemp, nextTemp, false)
    }
}

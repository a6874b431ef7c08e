/*
 * Wraps the OneButton from the station button layout in a LinearLayout, exposing it directly and
 * offering helpers to set its label and click handler.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.activity.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.oneWidgetCityGuide.R

class CityGuideStartTourButtonModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val button: OneButton

    init {
        inflate(context, R.layout.one_widget_city_guide_station_button_item, this)
        button = findViewById(R.id.stationButton)
    }

    fun setText(text: String) {
        button.text = text
    }

    /**
     * Replaces any click listener set on the button before.
     */
    fun setClickListener(listener: () -> Unit) {
        button.setOnClickListener {
            listener.invoke()
        }
    }
}

/*
 * Builds list boxes in which each value of a SliderListBoxViewState becomes a row with a slider or
 * a range slider on its right, tagged with that value and handed to listBox under a fixed id.
 * Single sliders start at 1f, and range sliders start with thumbs at 0f and 1f. No change
 * listeners are attached here, so moving a slider reports nothing back through these builders.
 */
package de.galsator.endiosone.foundation.views.list.model.wrapper

import com.airbnb.epoxy.EpoxyController
import de.galsator.endiosone.foundation.views.OneRangeSlider
import de.galsator.endiosone.foundation.views.OneSlider
import de.galsator.endiosone.foundation.views.list.model.wrapper.ListBoxWrappers.listBox
import de.galsator.endiosone.foundation.views.list.viewstate.slider.SliderListBoxViewState

object ListBoxSliderWrappers {

    fun EpoxyController.sliderBox(sliderListBoxViewState: SliderListBoxViewState) {
        val title = sliderListBoxViewState.title
        val values = sliderListBoxViewState.values

        val infoRowItems = values.mapIndexed { i, value ->
            val drawable = OneSlider(sliderListBoxViewState.context).apply {
                tag = value
                // Every slider starts at the same value, 1f, whatever its row.
                setValue(1f)
            }
            sliderListBoxViewState.toInfoRowState(
                rightView = drawable,
                index = i,
            )
        }

        listBox(
            id = "sliderBox",
            header = title,
            items = infoRowItems,
        )
    }

    fun EpoxyController.rangeSliderBox(sliderListBoxViewState: SliderListBoxViewState) {
        val title = sliderListBoxViewState.title
        val values = sliderListBoxViewState.values

        val infoRowItems = values.mapIndexed { i, value ->
            val drawable = OneRangeSlider(sliderListBoxViewState.context).apply {
                tag = value
                // The two values place the lower and upper thumbs, so each range slider starts
                // spanning 0f to 1f.
                setValues(0f, 1f)
            }
            sliderListBoxViewState.toInfoRowState(
                rightView = drawable,
                index = i,
            )
        }

        listBox(
            id = "rangeSliderBox",
            header = title,
            items = infoRowItems,
        )
    }
}

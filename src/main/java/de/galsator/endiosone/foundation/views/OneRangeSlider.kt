/*
 * Applies the rangeSlider style from the OneStyles that Koin provides at construction, or a
 * preview style in the layout editor.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode
import org.koin.core.context.GlobalContext

/**
 * A two-thumb slider whose track, thumb and halo colours come from the injected styles.
 */
class OneRangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.sliderStyle
) : RangeSlider(context, attrs, defStyleAttr) {

    init {
        if (isInEditMode) {
            setStyleForEditMode()
        } else {
            // Runs after RangeSlider's constructor has read the XML attributes, so the values this
            // style sets win over them.
            GlobalContext.get().koin.get<OneStyles>().rangeSlider.applyTo(this)
        }
    }
}

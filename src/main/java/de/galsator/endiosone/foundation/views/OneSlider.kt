/*
 * Styles a single-thumb slider at construction with OneStyles.slider from Koin, or with a preview
 * style in the layout editor.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.Slider
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode
import org.koin.core.context.GlobalContext

/**
 * A slider whose track, thumb and halo colours come from the injected styles.
 */
class OneSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.sliderStyle
) : Slider(context, attrs, defStyleAttr) {

    init {
        if (isInEditMode) {
            setStyleForEditMode()
        } else {
            // Runs after Slider's constructor, so the style's values override matching XML
            // attributes.
            GlobalContext.get().koin.get<OneStyles>().slider.applyTo(this)
        }
    }
}

/*
 * Styles a radio button once, when it is constructed: with a preview style in the layout editor,
 * otherwise with OneStyles taken from Koin.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.domain.style.known.RADIO_BUTTON_STANDARD
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode
import org.koin.core.context.GlobalContext

/**
 * A radio button styled like the other One views: by the injected styles, or by a local preview
 * style in the layout editor.
 */
class OneRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so it already holds its value when init reads it.
     */
    internal val radioButtonStyle: Int = RADIO_BUTTON_STANDARD

    init {
        if (isInEditMode) {
            setStyleForEditMode()
        } else {
            // Koin must already be started with OneStyles. This runs after the super constructor,
            // so it overrides any XML attributes that the style also sets.
            GlobalContext.get().koin.get<OneStyles>().radioButton.findStyle(radioButtonStyle).applyTo(this)
        }
    }
}

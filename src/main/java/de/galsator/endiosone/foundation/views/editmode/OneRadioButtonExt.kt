/*
 * Colors a OneRadioButton. setStyleForEditMode supplies colorSecondary and white, and setColors
 * tints according to radioButtonStyle.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.theme.domain.style.known.RADIO_BUTTON_ROUND
import de.galsator.endiosone.foundation.theme.domain.style.known.RADIO_BUTTON_STANDARD
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.R
import de.galsator.endiosone.foundation.views.utils.setStrokeRound

fun OneRadioButton.setStyleForEditMode() {
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    setColors(
        ContextCompat.getColor(context, R.color.colorSecondary),
        Color.WHITE
    )
}

fun OneRadioButton.setColors(
    buttonTint: Int,
    uncheckedColor: Int
) {
    when (radioButtonStyle) {
        RADIO_BUTTON_STANDARD -> {
            // Both entries hold buttonTint, so the standard style ignores uncheckedColor and looks
            // the same in every state.
            buttonTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(buttonTint, buttonTint)
            )
        }
        RADIO_BUTTON_ROUND -> {
            // Unchecked shows uncheckedColor and checked shows buttonTint, so the preview shows
            // white and colorSecondary.
            buttonTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(uncheckedColor, buttonTint)
            )
            setStrokeRound()
        }
    }

    // For any other style buttonTintList keeps its previous value, and that value is still copied
    // here.
    compoundDrawableTintList = buttonTintList
}

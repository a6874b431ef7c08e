/*
 * Colors a OneCheckBox. setStyleForEditMode passes fixed preview colors to setColors, which builds
 * state lists keyed on the checked state for the box tint and, depending on checkboxStyle, the
 * text.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.theme.domain.style.known.CHECKBOX_STANDARD
import de.galsator.endiosone.foundation.theme.domain.style.known.CHECKBOX_STROKE_ROUND
import de.galsator.endiosone.foundation.views.OneCheckBox
import de.galsator.endiosone.foundation.views.R
import de.galsator.endiosone.foundation.views.utils.setStrokeRound

fun OneCheckBox.setStyleForEditMode() {
    // Kotlin's assert only fires when JVM assertions are enabled.
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    setColors(
        ContextCompat.getColor(context, R.color.colorSecondary),
        ContextCompat.getColor(context, R.color.white),
        ContextCompat.getColor(context, R.color.white_transparent)
    )
}

fun OneCheckBox.setColors(
    buttonTint: Int,
    textColor: Int,
    textColorUnchecked: Int
) {
    // Unchecked boxes take textColor and checked boxes take buttonTint, so the preview shows white
    // and colorSecondary.
    buttonTintList = ColorStateList(arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)
    ), intArrayOf(
        textColor,
        buttonTint
    ))

    when (checkboxStyle) {
        CHECKBOX_STANDARD -> {
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(textColorUnchecked, textColor)
                )
            )
        }
        // This style sets no text color list, and unmatched styles get neither a text list nor
        // setStrokeRound.
        CHECKBOX_STROKE_ROUND -> {
            setStrokeRound()
        }
    }

    // This runs after buttonTintList is built, so the compound drawables share that tint.
    compoundDrawableTintList = buttonTintList
}

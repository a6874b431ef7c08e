/*
 * Holds the two radio button styles and maps a numeric style id to one of them. Both styles are
 * built from the same attributes and the body font, and differ only in the style constant passed
 * on.
 */
package de.galsator.endiosone.foundation.theme.internal.style.radiobutton

import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.RADIO_BUTTON_ROUND
import de.galsator.endiosone.foundation.theme.domain.style.known.RADIO_BUTTON_STANDARD
import de.galsator.endiosone.foundation.theme.domain.style.radiobutton.RadioButtonStyle
import de.galsator.endiosone.foundation.theme.domain.style.radiobutton.RadioButtonStyles

internal class RadioButtonStylesImpl(
    commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : RadioButtonStyles {

    // style id 0 = standard
    override val standard = RadioButtonStyleImpl(
        commonAttributes,
        attributes,
        type = "body",
        RADIO_BUTTON_STANDARD
    )

    // style id 1 = round
    override val round = RadioButtonStyleImpl(
        commonAttributes,
        attributes,
        type = "body",
        RADIO_BUTTON_ROUND
    )

    /**
     * An id that matches neither constant falls back to standard, so a caller never gets an error
     * or null here.
     */
    override fun findStyle(styleId: Int): RadioButtonStyle = when(styleId) {
        RADIO_BUTTON_STANDARD -> standard
        RADIO_BUTTON_ROUND -> round
        else -> standard
    }
}

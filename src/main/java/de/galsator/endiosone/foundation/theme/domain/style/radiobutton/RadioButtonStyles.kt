/*
 * Groups the standard and round radio button styles with their shared view attributes.
 */
package de.galsator.endiosone.foundation.theme.domain.style.radiobutton

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.KnownRadioButtonStyle

interface RadioButtonStyles {
    val attributes: ViewAttributes
    val standard: RadioButtonStyle
    val round: RadioButtonStyle

    /**
     * Id expected to be RADIO_BUTTON_STANDARD (0) or RADIO_BUTTON_ROUND (1).
     */
    fun findStyle(@KnownRadioButtonStyle styleId: Int): RadioButtonStyle
}

/*
 * Groups the two checkbox styles with their shared view attributes.
 */
package de.galsator.endiosone.foundation.theme.domain.style.checkbox

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.KnownCheckboxStyle

interface CheckBoxStyles {
    val attributes: ViewAttributes
    val standard: CheckBoxStyle
    val strokeRound: CheckBoxStyle

    /**
     * Looks up a style by id, expected to be CHECKBOX_STANDARD (0) or CHECKBOX_STROKE_ROUND (1).
     */
    fun findStyle(@KnownCheckboxStyle styleId: Int): CheckBoxStyle
}

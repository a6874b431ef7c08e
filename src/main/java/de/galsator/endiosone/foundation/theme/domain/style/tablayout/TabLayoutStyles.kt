/*
 * Groups the indicator and segmented tab layout styles with their shared view attributes.
 */
package de.galsator.endiosone.foundation.theme.domain.style.tablayout

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.KnownTabLayoutStyle

interface TabLayoutStyles {
    val attributes: ViewAttributes
    val indicator: TabLayoutStyle
    val segmented: TabLayoutStyle

    /**
     * Id expected to be INDICATOR (0) or SEGMENTED_CONTROL (1).
     */
    fun findStyle(@KnownTabLayoutStyle styleId: Int): TabLayoutStyle
}

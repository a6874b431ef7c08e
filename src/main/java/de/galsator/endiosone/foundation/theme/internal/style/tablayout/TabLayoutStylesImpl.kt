package de.galsator.endiosone.foundation.theme.internal.style.tablayout

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.INDICATOR
import de.galsator.endiosone.foundation.theme.domain.style.known.SEGMENTED_CONTROL
import de.galsator.endiosone.foundation.theme.domain.style.tablayout.TabLayoutStyle
import de.galsator.endiosone.foundation.theme.domain.style.tablayout.TabLayoutStyles

/**
 * Implementation of the [TabLayoutStyles] interface based on the TabLayout widget.
 * @see TabLayoutStyles
 * @see TabLayout
 */
internal class TabLayoutStylesImpl(
    override val attributes: ViewAttributes,
) : TabLayoutStyles {

    /**
     * Both instances share the same attributes and differ only in the style id passed to
     * TabLayoutStyleImpl.
     */
    override val indicator = TabLayoutStyleImpl(attributes, INDICATOR)
    override val segmented = TabLayoutStyleImpl(attributes, SEGMENTED_CONTROL)

    /**
     * Returns the style implementation for the given identifier.
     *
     * @param styleId The identifier of the style to return (0: indicator, 1: segmented).
     * @return The style for the given identifier.
     */
    override fun findStyle(styleId: Int): TabLayoutStyle {
        // Unknown ids, such as negative values or 2, fall back to the indicator style instead of
        // failing.
        return when (styleId) {
            INDICATOR -> indicator
            SEGMENTED_CONTROL -> segmented
            else -> indicator
        }
    }
}

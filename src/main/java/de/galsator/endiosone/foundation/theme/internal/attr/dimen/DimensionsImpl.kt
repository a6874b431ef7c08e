/*
 * Groups optional corner, stroke, padding, margin and spacing values; each one defaults to null,
 * so callers set only the parts they have.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.dimen

import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

internal class DimensionsImpl(
    override val corner: Dimensions.Corner? = null,
    override val stroke: Dimensions.Stroke? = null,
    override val padding: Dimensions.Padding? = null,
    override val margin: Dimensions.Margin? = null,
    override val spacing: Dimensions.Spacing? = null
) : Dimensions

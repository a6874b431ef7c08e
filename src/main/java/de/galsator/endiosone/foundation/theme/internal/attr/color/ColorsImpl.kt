package de.galsator.endiosone.foundation.theme.internal.attr.color

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors

/**
 * Domain model grouping the common, background and state colors of a theme
 *
 * @property common the common theme colors
 * @property background the background colors
 * @property state the colors for view states
 */
data class ColorsImpl(
    override val common: Colors.Common,
    override val background: Colors.Background,
    override val state: Colors.State,
) : Colors

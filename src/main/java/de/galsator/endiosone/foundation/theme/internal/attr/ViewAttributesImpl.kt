/*
 * Holds a view's dimensions, background colors, state colors and font as one read-only
 * ViewAttributes value, storing only what it is given.
 */
package de.galsator.endiosone.foundation.theme.internal.attr

import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

/**
 * Every attribute defaults to null, so a caller can set only a font and leave the other three
 * unset.
 */
class ViewAttributesImpl(
    override val dimens: Dimensions? = null,
    override val colorsBackground: Colors.Background? = null,
    override val colorsState: Colors.State? = null,
    override val font: Font? = null,
): ViewAttributes

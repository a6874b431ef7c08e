/*
 * Declares theme values shared across views: the common color palette, dimensions, a name-keyed
 * font map and a FontRepository that resolves font names to typefaces.
 */
package de.galsator.endiosone.foundation.theme.domain.attr

import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository

interface CommonAttributes {
    val colors: Colors.Common
    val dimens: Dimensions
    val fonts: Map<String, Font>
    val typefaceCache: FontRepository
}

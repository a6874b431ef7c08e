/*
 * Carries the shared colours, the dimensions, the fonts keyed by text type, and the font
 * repository, which is exposed under the name typefaceCache.
 */
package de.galsator.endiosone.foundation.theme.internal.attr

import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository

class CommonAttributesImpl(
    override val colors: Colors.Common,
    override val dimens: Dimensions,
    override val fonts: Map<String, Font>,
    override val typefaceCache: FontRepository
) : CommonAttributes

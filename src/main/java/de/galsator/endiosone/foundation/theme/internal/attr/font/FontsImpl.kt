/*
 * Holds fonts keyed by name, an optional main font that defaults to null, and the FontRepository
 * used to resolve typefaces.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.font

import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.font.Fonts
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository

internal class FontsImpl(
    override val common: Map<String, Font>,
    override val main: Font? = null,
    override val typefaceCache: FontRepository
) : Fonts

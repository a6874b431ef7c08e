/*
 * Declares a font set: the typeface repository, a name-keyed map of shared fonts and an optional
 * main font.
 */
package de.galsator.endiosone.foundation.theme.domain.attr.font

import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository

interface Fonts {
    val typefaceCache: FontRepository
    val common: Map<String, Font>
    val main: Font?
}

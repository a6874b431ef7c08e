/*
 * Bundles a theme's view attributes with its widget styles; ThemeContainer reads both through this
 * pair.
 */
package de.galsator.endiosone.foundation.theme

import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles

interface OneTheme {
    val attributes: OneAttributes
    val styles: OneStyles
}

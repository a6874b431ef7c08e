/*
 * Declares app-wide theme values: a background color set (solid plus gradient list) and
 * dimensions.
 */
package de.galsator.endiosone.foundation.theme.domain.attr

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

interface AppAttributes {
    val background: Colors.Background
    val dimens: Dimensions
}

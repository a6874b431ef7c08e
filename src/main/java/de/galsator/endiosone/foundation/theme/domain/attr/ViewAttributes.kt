/*
 * Per-view attribute set in which every member is nullable, so callers must handle a view kind
 * that leaves backgrounds, state colors, dimensions or font unset.
 */
package de.galsator.endiosone.foundation.theme.domain.attr

import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

interface ViewAttributes {
    val colorsBackground: Colors.Background?
    val colorsState: Colors.State?
    val dimens: Dimensions?
    val font: Font?
}

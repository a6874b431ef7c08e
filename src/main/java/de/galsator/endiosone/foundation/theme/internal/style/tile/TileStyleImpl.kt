/*
 * Applies themed corner radius and background gradient colors to a tile view, turning any
 * exception thrown while doing so into OneResult.Error.
 */
package de.galsator.endiosone.foundation.theme.internal.style.tile

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.tile.TileStyle
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTileView

internal class TileStyleImpl(
    override val attributes: ViewAttributes
) : TileStyle {

    override fun applyTo(view: OneViewComponentTileView): OneResult<Boolean> {
        return try {
            // Each attribute group is optional: a null dimens, corner or colorsBackground leaves
            // that setting untouched, yet Success(true) is still returned. The radius is passed
            // without toPx, unlike in the background styles.
            attributes.dimens?.let { dimensions ->
                dimensions.corner?.let { corner ->
                    view.setCornerRadius(corner.radius)
                }
            }
            attributes.colorsBackground?.let {
                view.setColors(it.gradient.toIntArray())
            }
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "TileStyle is not applicable to $view: $attributes")
        }
    }

}

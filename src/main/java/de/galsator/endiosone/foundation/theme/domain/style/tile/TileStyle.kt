/*
 * Ties the tile style contract to OneViewComponentTileView, the view type that tile styles are
 * applied to.
 */
package de.galsator.endiosone.foundation.theme.domain.style.tile

import de.galsator.endiosone.foundation.theme.domain.style.Style
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTileView

interface TileStyle : Style<OneViewComponentTileView>

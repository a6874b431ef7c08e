/*
 * The regular tile decoration, with borders only on request and not for every tile.
 */
package de.galsator.endiosone.foundation.views.tile.decorations

class TileItemDecoration(showBorder: Boolean = false) : AbstractTileItemDecoration(showBorders = showBorder, showBordersForAllTiles = false)

/*
 * Creates the view holder for placeholder tiles by handing context, parent and tile data unchanged
 * to PlaceholderTileViewHolder.instance. It keeps no state, so one provider can serve any number
 * of tiles.
 */
package de.galsator.endiosone.foundation.views.tile.viewholderprovider

import android.content.Context
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.PlaceholderTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder

class PlaceholderTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder = PlaceholderTileViewHolder.instance(context, parent, tileData)
}

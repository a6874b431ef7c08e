/*
 * Creates the view holder for one tile kind by handing context, parent and tile data unchanged to
 * EmptyTileViewHolder.instance. It keeps no state, so one provider can serve any number of tiles.
 */
package de.galsator.endiosone.foundation.views.tile.viewholderprovider

import android.content.Context
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder

class EmptyTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder = EmptyTileViewHolder.instance(context, parent, tileData)
}

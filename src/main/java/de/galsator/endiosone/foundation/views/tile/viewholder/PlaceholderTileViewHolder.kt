/*
 * Creates placeholder-tile holders from R.layout.item_placeholder: the view is inflated without
 * being attached to parent, cast to TileView and passed with its TileData to TileViewHolder.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.invisible

class PlaceholderTileViewHolder private constructor(itemView: TileView, tileData: TileData) :
    TileViewHolder(itemView, tileData) {

    init {
        // invisible() runs in init, so the item view is already in that state when instance
        // returns the holder.
        itemView.invisible()
    }

    companion object {
        fun instance(
            context: Context,
            parent: ViewGroup,
            tileData: TileData
        ): PlaceholderTileViewHolder {
            val itemView: TileView =
                LayoutInflater.from(context).inflate(R.layout.item_placeholder, parent, false) as TileView
            return PlaceholderTileViewHolder(itemView, tileData)
        }
    }
}

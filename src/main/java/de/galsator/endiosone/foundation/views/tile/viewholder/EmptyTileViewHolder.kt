/*
 * Holds an empty tile: instance inflates R.layout.item_empty as a TileView and passes it with its
 * TileData to TileViewHolder.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.invisible

class EmptyTileViewHolder private constructor(itemView: TileView, tileData: TileData) :
    TileViewHolder(itemView, tileData) {

    init {
        // The invisible() helper runs on construction, before instance returns the holder.
        itemView.invisible()
    }

    companion object {
        fun instance(context: Context, parent: ViewGroup, tileData: TileData): EmptyTileViewHolder {
            val itemView: TileView =
                LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false) as TileView
            return EmptyTileViewHolder(itemView, tileData)
        }
    }
}

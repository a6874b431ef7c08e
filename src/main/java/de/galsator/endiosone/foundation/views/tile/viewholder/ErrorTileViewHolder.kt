/*
 * Builds error-tile holders: instance inflates R.layout.item_tile_error under parent without
 * attaching it, casts the root to TileView and hands it with the TileData to TileViewHolder.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView

/**
 * The private constructor leaves instance as the only way to create this holder.
 */
class ErrorTileViewHolder private constructor(itemView: TileView, tileData: TileData) :
    TileViewHolder(itemView, tileData) {

    companion object {
        fun instance(context: Context, parent: ViewGroup, tileData: TileData): ErrorTileViewHolder {
            val itemView: TileView =
                LayoutInflater.from(context).inflate(R.layout.item_tile_error, parent, false) as TileView
            return ErrorTileViewHolder(itemView, tileData)
        }
    }
}

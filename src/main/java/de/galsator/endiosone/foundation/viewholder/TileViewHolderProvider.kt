/*
 * Creates the view holder for one tile inside a parent view, or returns null instead.
 */
package de.galsator.endiosone.foundation.viewholder

import android.content.Context
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData

interface TileViewHolderProvider {
    fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolderContract<*>?
}

/*
 * Gives DiffUtil two tile snapshots, read by index, so it can work out the adapter updates.
 */
package de.galsator.endiosone.foundation.main.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import de.galsator.endiosone.foundation.storage.TileInfoHolder

/**
 * Compares a page's tiles before and after an update: a tile is the same item when its widget id
 * is, and unchanged when its tile data is equal.
 */
internal class TileProviderDiffUtilCallback(
        private val oldTiles: List<TileInfoHolder>,
        private val newTiles: List<TileInfoHolder>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldTiles.size

    override fun getNewListSize(): Int = newTiles.size

    /**
     * Identity rests on widgetId alone, so a tile whose position or data changed still counts as
     * the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldTiles[oldItemPosition].widgetId == newTiles[newItemPosition].widgetId

    /**
     * DiffUtil asks this only for pairs matched by id; returning false makes it report a change
     * for that tile.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldTiles[oldItemPosition].tileData == newTiles[newItemPosition].tileData
}

/*
 * Creates the view holder for a video tile from its type. The layout choice and the holder choice
 * switch on the same type string, so both when blocks must stay in sync.
 */
package de.galsator.endiosone.oneWidgetVideo.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetVideo.R
import de.galsator.endiosone.oneWidgetVideo.viewholder.VideoBasicTileViewHolder

class VideoTileViewHolderProvider : TileViewHolderProvider {
  override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
    // Inflation runs before the type check, so item_empty's root must also be a TileView or this
    // cast throws for non-basic types.
    val view = LayoutInflater.from(context).inflate(getLayoutId(tileData), parent, false) as TileView

    // Only "basic" gets a video holder. Any other type, including an unknown one, falls back to
    // the shared empty tile holder.
    return when (tileData.type) {
      "basic" ->
        VideoBasicTileViewHolder(view, tileData)
      else -> EmptyTileViewHolder.instance(context, parent, tileData)
    }
  }


  private fun getLayoutId(tileData: TileData): Int {
    return when (tileData.type) {
      "basic" ->
        R.layout.tile_video_basic
      else -> R.layout.item_empty
    }
  }
}

/*
 * Picks the tile view for this widget from the tile's type string. "basic" and "basicImage" get
 * clickable tiles, and a click opens MainAnylineActivity for that tile's widget id. Any other
 * type, including unknown ones, falls back to an empty tile holder. The image variant also takes
 * its title from the "tileTitle" config value.
 */
package de.galsator.oneWidgetAnyline.ui.tile

import android.content.Context
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineActivity

internal class AnylineTileViewHolderProvider : TileViewHolderProvider {
  override fun createViewHolder(
    context: Context,
    parent: ViewGroup,
    tileData: TileData,
  ): TileViewHolder = when (tileData.type) {
    "basic" -> BasicTileViewHolder.Builder(tileData)
      .tileLayout(parent)
      .doOnClick {
        openMainActivity(context, tileData)
      }
      .build()

    "basicImage" -> ImageTileViewHolder.Builder(tileData)
      .tileLayout(parent)
      .title(tileData.configValue("tileTitle") ?: "")
      .doOnClick {
        openMainActivity(context, tileData)
      }
      .build()

    else -> EmptyTileViewHolder.instance(context, parent, tileData)
  }

  /**
   * Unlike the deeplink path, no NEW_TASK flag is added here, so the context supplied by the tile
   * host is used as-is to start the activity.
   */
  private fun openMainActivity(context: Context, tileData: TileData) {
    MainAnylineActivity.newInstance(widgetId = tileData.widgetId, context)
      .run(context::startActivity)
  }
}

/*
 * Creates the tile view for this widget from tileData.type. Three known types each build a tile
 * whose click opens the main activity for the tile's widget id. Any other type falls back to
 * EmptyTileViewHolder.
 */
package de.galsator.onewidgetwlantrier.tile

import android.content.Context
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.onewidgetwlantrier.mvp.screens.WlanTrierMainActivity

class WlanTrierTileViewHolderProvider : TileViewHolderProvider {

    /**
     * Matching on type is exact and case-sensitive. "image" takes its title from the config key
     * "title" and "basicImage" from "tileTitle", with a missing value giving an empty title.
     * "basic" sets no title.
     */
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder =
        when (tileData.type) {
            "image" ->
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick {
                        openOverviewActivity(context, tileData)
                    }
                    .build()
            "basicImage" ->
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick {
                        openOverviewActivity(context, tileData)
                    }
                    .build()
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick {
                    openOverviewActivity(context, tileData)
                }
                .build()
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }

    /**
     * Passes the tile's widgetId so the activity can find the same tile data in TileDataContainer.
     */
    private fun openOverviewActivity(context: Context, tileData: TileData) {
        context.startActivity(
            WlanTrierMainActivity.newInstance(context, tileData.widgetId)
        )
    }
}

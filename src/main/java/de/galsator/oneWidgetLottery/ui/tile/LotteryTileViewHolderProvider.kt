/*
 * Maps a tile's type string to a view holder. The "image", "basic" and "basicImage" types get a
 * tile layout and a click handler that opens the main screen for the tile's widget; the image
 * types also get a title. Any unrecognised type falls back to an empty holder.
 */
package de.galsator.oneWidgetLottery.ui.tile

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
import de.galsator.oneWidgetLottery.ui.screens.main.MainActivity

class LotteryTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(
            context: Context,
            parent: ViewGroup,
            tileData: TileData
    ): TileViewHolder {
        // "image" and "basicImage" build the same holder and differ only in the config key their
        // title comes from ("title" versus "tileTitle"). A missing value gives an empty title, not
        // null.
        return when (tileData.type) {
            "image" -> ImageTileViewHolder.Builder(tileData).tileLayout(parent)
                    .title(tileData.configValue("title") ?: "").doOnClick { openOverview(context,
                        tileData
                    ) }.build()
            "basic" -> BasicTileViewHolder.Builder(tileData).tileLayout(parent)
                    .doOnClick { openOverview(context, tileData) }.build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData).tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "").doOnClick { openOverview(context,
                        tileData
                    ) }.build()
            else -> {
                // An unknown or misspelled type yields an empty tile instead of throwing.
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    private fun openOverview(
            context: Context,
            tileData: TileData
    ) {
        // All three clickable tile types share this handler, which opens the main screen scoped to
        // the tile's widget id. Unlike the deeplink path, it adds no new-task flag.
        context.startActivity(MainActivity.callingIntent(context, tileData.widgetId))
    }
}

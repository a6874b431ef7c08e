/*
 * Turns a tile's data into a view holder chosen by its type string, and every recognised type
 * opens MainActivity for that tile's widget id on click. "basicImage" and "image" both build image
 * tiles but read their title from different config keys, "basic" sets no title, and any other type
 * falls back to an empty tile.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.tile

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
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.MainActivity

class DonationPlatformTileProvider : TileViewHolderProvider {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        return when (tileData.type) {
            "basicImage" -> {
                ImageTileViewHolder
                    .Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle").orEmpty())
                    .doOnClick {
                        openOverview(context, tileData)
                    }
                    .build()
            }

            "basic" -> {
                BasicTileViewHolder
                    .Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick {
                        openOverview(context, tileData)
                    }
                    .build()
            }

            "image" -> {
                ImageTileViewHolder
                    .Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title").orEmpty())
                    .doOnClick {
                        openOverview(context, tileData)
                    }
                    .build()
            }

            else -> {
                // Unrecognised type strings land here, so a new tile type shows as an empty tile
                // until it gets its own branch.
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    private fun openOverview(context: Context, tileData: TileData) {
        // All three clickable tile types share this path, so they open the same screen for the
        // tile's widget id.
        context.startActivity(MainActivity.callingIntent(context, tileData.widgetId))
    }
}

/*
 * Builds the view holder for a messages tile from the tile's type string. It handles two image
 * variants and one basic variant, and each one calls openLoginOrShowMain with the tile's widget id
 * when tapped. Any other type gets an empty view holder. The two image variants differ only in
 * which config key supplies their title.
 */
package de.galsator.endiosone.oneWidgetMessages.tile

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

import org.koin.core.KoinComponent

class MessagesTileViewHolderProvider : TileViewHolderProvider, KoinComponent {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // Types are matched as exact strings, so an unknown or differently cased type such as
        // "Basic" falls to the else branch and shows an EmptyTileViewHolder.
        return when (tileData.type) {
            "basicImage" -> {
                // The title comes from the "tileTitle" config key, and a missing value becomes an
                // empty title rather than null.
                ImageTileViewHolder.Builder(tileData).tileLayout(parent).title(tileData.configValue("tileTitle") ?: "").doOnClick {
                    openLoginOrShowMain(context, tileData.widgetId)
                }.build()
            }
            "basic" -> {
                // No title is set for this variant.
                BasicTileViewHolder.Builder(tileData).tileLayout(parent).doOnClick {
                    openLoginOrShowMain(context, tileData.widgetId)
                }.build()
            }
            "image" -> {
                // The title is read from "title" here, not from "tileTitle", so the same config
                // gives different titles in the two image variants.
                ImageTileViewHolder.Builder(tileData).tileLayout(parent).title(tileData.configValue("title") ?: "").doOnClick {
                    openLoginOrShowMain(context, tileData.widgetId)
                }.build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }
}

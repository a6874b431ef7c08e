/*
 * Builds the view holder for a tile from its type string, choosing a basic tile or an image tile
 * titled from config, and sends every click to the shared login-or-main helper.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.tile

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

class ProfilePremiumTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Matching is exact and case-sensitive, so an unknown type such as "Image" falls back to
        // an empty tile view holder.
        return when (tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                .build()

            "image" -> {
                // "image" tiles read their title from the "title" key; a missing key gives an
                // empty title rather than null.
                val title = tileData.configValue("title") ?: ""
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title)
                    .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                    .build()
            }

            "basicImage" -> {
                // "basicImage" builds the same image tile but reads its title from the "tileTitle"
                // key instead.
                val title = tileData.configValue("tileTitle") ?: ""
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title)
                    .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                    .build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }
}

/*
 * Builds this widget's tile view holder, choosing its kind from tileData.type. Each of the three
 * known types builds a tile whose click opens LorlebexMainActivity for the tile's widget id. Any
 * other type gets an empty tile with no click action.
 */
package de.galsator.onewidgetpixolus.tile

import android.content.Context
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.onewidgetpixolus.ui.activity.LorlebexMainActivity

class LorlebexTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // Matching is exact and case-sensitive, so for example "Basic" or "images" falls through
        // to the else branch and shows an empty tile.
        return when (tileData.type) {
            "basic" -> {
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            "basicImage" -> {
                // basicImage reads its title from the "tileTitle" config value, while image reads
                // it from "title". If the value is missing, both show an empty title.
                val title: String? = tileData.configValue("tileTitle")
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title ?: "")
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            "image" -> {
                val title: String? = tileData.configValue("title")
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title ?: "")
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            else -> {
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    private fun openOverviewActivity(context: Context, tileData: TileData) {
        // Starts the activity with only the tile's widgetId and no extra intent flags, using the
        // context passed to createViewHolder.
        context.startActivity(LorlebexMainActivity.newInstance(context, tileData.widgetId))
    }
}

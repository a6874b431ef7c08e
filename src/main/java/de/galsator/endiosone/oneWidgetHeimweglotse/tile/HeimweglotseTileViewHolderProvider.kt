/*
 * Builds a tile's view holder from its type string and wires each built tile's click to open
 * HeimweglotseMainActivity with that tile's widget id. The "basic" type gets a plain tile. The
 * "basicImage" and "image" types get image tiles whose titles are read from different config keys,
 * "tileTitle" and "title", and a missing key gives an empty title. Any other type falls back to an
 * empty tile holder, which has no click handler here.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.tile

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
import de.galsator.endiosone.oneWidgetHeimweglotse.ui.activities.HeimweglotseMainActivity

class HeimweglotseTileViewHolderProvider: TileViewHolderProvider {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // Matching on the type string is exact and case-sensitive. For example, a tile typed
        // "Image" matches no branch and gets the empty holder.
        return when (tileData.type) {

            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openOverviewActivity(context, tileData) }
                .build()

            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle").orEmpty())
                .doOnClick { openOverviewActivity(context, tileData) }
                .build()

            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title").orEmpty())
                .doOnClick { openOverviewActivity(context, tileData) }
                .build()

            else -> {
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    /**
     * Unlike HeimweglotseDeeplinking, this adds no NEW_TASK flag, so the context passed to
     * createViewHolder must be able to start an activity directly.
     */
    private fun openOverviewActivity(context: Context, tileData: TileData) {
        context.startActivity(HeimweglotseMainActivity.newInstance(context, tileData.widgetId))
    }
}

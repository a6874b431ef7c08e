/*
 * Builds the view holder for a pharmacies tile from the tile's type string, and makes each
 * supported tile open the pharmacy map for its widget id when clicked. Both "image" and
 * "basicImage" build an image tile, but they read their title from different config keys, "title"
 * and "tileTitle". A missing title becomes an empty string. "basic" builds a plain tile with no
 * title set here, and any other type gets an empty tile with no click handler.
 */
package de.galsator.endiosone.oneWidgetPharmacies.tile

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
import de.galsator.endiosone.oneWidgetPharmacies.screens.PharmaciesMapActivity

class PharmaciesTileViewHolderProvider : TileViewHolderProvider {

    /**
     * The type match is exact and case-sensitive, so for example "Image" or a null type falls to
     * the else branch.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder =
            when (tileData.type) {
                "image" -> ImageTileViewHolder.Builder(tileData)
                        .tileLayout(parent)
                        .title(tileData.configValue("title").orEmpty())
                        .doOnClick {
                            openMapActivity(context, tileData)
                        }
                        .build()
                "basic" -> BasicTileViewHolder.Builder(tileData)
                        .tileLayout(parent)
                        .doOnClick {
                            openMapActivity(context, tileData)
                        }
                        .build()
                "basicImage" -> ImageTileViewHolder.Builder(tileData)
                        .tileLayout(parent)
                        .title(tileData.configValue("tileTitle").orEmpty())
                        .doOnClick {
                            openMapActivity(context, tileData)
                        }
                        .build()

                else -> EmptyTileViewHolder.instance(context, parent, tileData)
            }

    /**
     * All three click handlers share this launch, which starts the intent as built, without adding
     * flags.
     */
    private fun openMapActivity(context: Context, tileData: TileData) {
        context.startActivity(PharmaciesMapActivity.callingIntent(context, tileData.widgetId))
    }
}

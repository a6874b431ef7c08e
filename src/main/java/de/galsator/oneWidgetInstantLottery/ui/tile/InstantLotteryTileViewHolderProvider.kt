/*
 * Builds the view holder for a lottery tile from its type string and wires each built tile's click
 * to open MainActivity for the tile's widget id. The basicImage and image types both produce image
 * tiles but read their title from different config keys. The basic type gets a plain tile with no
 * title, and any unknown type falls back to the shared empty tile holder.
 */
package de.galsator.oneWidgetInstantLottery.ui.tile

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
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainActivity

/**
 * These values are matched against TileData.type in createViewHolder, and a type not listed here
 * renders as an empty tile.
 */
private const val TYPE_BASIC_IMAGE = "basicImage"
private const val TYPE_BASIC = "basic"
private const val TYPE_IMAGE = "image"

class InstantLotteryTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        return when (tileData.type) {
            TYPE_BASIC_IMAGE -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle").orEmpty())
                .doOnClick {
                    openOverview(context, tileData)
                }
                .build()

            TYPE_BASIC -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick {
                    openOverview(context, tileData)
                }
                .build()

            TYPE_IMAGE -> {
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title").orEmpty())
                    .doOnClick {
                        openOverview(context, tileData)
                    }
                    .build()
            }

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    private fun openOverview(context: Context, tileData: TileData) {
        context.startActivity(MainActivity.callingIntent(context, tileData.widgetId))
    }
}

/*
 * Picks the tile view holder for a city guide tile from the tile's type string. The image and
 * basicImage types give an image tile, reading the title from different config keys. The basic
 * type gives a plain tile, and any other type gives an empty tile. Each of the three known types
 * opens the overview screen for its widget when clicked.
 */
package de.galsator.endiosone.oneWidgetCityGuide.tile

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
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.CityGuideOverviewActivity

class CityGuideTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        return when (tileData.type) {
            "image" -> {
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick {
                        openOverviewActivity(context, tileData)
                    }
                    .build()
            }
            "basic" -> {
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick {
                        openOverviewActivity(context, tileData)
                    }
                    .build()
            }
            "basicImage" -> {
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick {
                        openOverviewActivity(context, tileData)
                    }
                    .build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    private fun openOverviewActivity(context: Context, tileData: TileData) {
        val intent = CityGuideOverviewActivity.newInstance(
            context,
            widgetId = tileData.widgetId
        )
        // Only the widget id is passed to the overview, not the tile type or its config.
        context.startActivity(intent)
    }
}

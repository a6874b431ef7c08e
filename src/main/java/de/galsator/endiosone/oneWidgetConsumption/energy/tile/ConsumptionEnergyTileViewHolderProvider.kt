/*
 * Picks the view holder for a dashboard tile by the tile's type string. Each known type builds its
 * holder with a click action that calls openLoginOrShowMain with the tile's widgetId. Any other
 * type gets an empty holder.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.tile.viewholder.ChartTileViewHolder

class ConsumptionEnergyTileViewHolderProvider :
    TileViewHolderProvider {
    /**
     * The "image" and "basicImage" branches read their titles from different config keys, "title"
     * and "tileTitle"; a missing key gives an empty title. The chart layout is inflated without
     * attaching it to parent, and its root must be a TileView or the cast throws.
     */
    override fun createViewHolder(context:Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Example: a tile with type "chart" gets a ChartTileViewHolder, while a tile with type
        // "list" gets EmptyTileViewHolder.
        return when(tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData).tileLayout(parent).doOnClick { openLoginOrShowMain(context, tileData.widgetId) }.build()
            "image" -> ImageTileViewHolder.Builder(tileData).tileLayout(parent).title(tileData.configValue("title") ?: "").doOnClick { openLoginOrShowMain(context, tileData.widgetId) }.build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData).tileLayout(parent).title(tileData.configValue("tileTitle") ?: "").doOnClick { openLoginOrShowMain(context, tileData.widgetId) }.build()
            "chart" -> ChartTileViewHolder(LayoutInflater.from(context).inflate(R.layout.tile_consumption_chart, parent, false) as TileView, tileData){ openLoginOrShowMain(context, tileData.widgetId) }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }
}

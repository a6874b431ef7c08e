/*
 * Picks a tile view holder by the tile's type string. "list" inflates the parking list layout,
 * three basic variants are assembled with builders, and any other type gets an
 * EmptyTileViewHolder. Every variant except the empty one opens ParkingOverviewActivity for the
 * tile's widgetId when clicked.
 */
package de.galsator.endiosone.oneWidgetParking.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.tile.viewholder.ParkingTileListViewHolder
import de.galsator.endiosone.oneWidgetParking.ui.overview.activity.ParkingOverviewActivity

class ParkingTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder =
        when (tileData.type) {
            "list" -> {
                // The cast assumes the root view of tile_parking_list is a TileView; any other
                // root throws ClassCastException here.
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.tile_parking_list, parent, false) as TileView

                ParkingTileListViewHolder(itemView, tileData) {
                    openOverviewActivity(context, tileData)
                }
            }
            "basicImage" -> {
                // basicImage reads its title from the config key tileTitle, while image reads the
                // key title. A missing key gives an empty title, not null.
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            "basic" -> {
                // The plain basic tile is built without setting any title.
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            "image" -> {
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }

    private fun openOverviewActivity(context: Context, tileData: TileData) {
        // The activity is started with no extra flags and a null options bundle. Only the widgetId
        // is handed over.
        ContextCompat.startActivity(context, ParkingOverviewActivity.callingIntent(context, tileData.widgetId), null)
    }
}

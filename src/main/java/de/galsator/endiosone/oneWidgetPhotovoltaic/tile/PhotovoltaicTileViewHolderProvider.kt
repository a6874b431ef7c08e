/*
 * Builds photovoltaic tiles according to the tile type and, when a tile is tapped, opens the
 * overview activity with that tile's widget id and title.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.tile

import android.content.Context
import android.view.ViewGroup

import com.google.android.libraries.places.api.model.Place

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.mvp.PhotovoltaicOverviewActivity

class PhotovoltaicTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // The tile type picks the holder: "basic" gets the plain tile, "basicImage" and "image"
        // get the image tile, and any other type gets an empty tile that has no click action.
        return when (tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData).tileLayout(parent)
                .doOnClick { openOverviewActivity(context, tileData) }.build()
            "basicImage", "image" -> ImageTileViewHolder.Builder(tileData).tileLayout(parent)
                .title(tileData.configValue(if (tileData.type == "image") "title" else "tileTitle").orEmpty())
                .doOnClick { openOverviewActivity(context, tileData) }.build()
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Starts the activity with the context given to createViewHolder and, unlike the deep link
     * path, adds no new-task flag.
     */
    private fun openOverviewActivity(context: Context, tileData: TileData) {
        context.startActivity(
            PhotovoltaicOverviewActivity.newInstance(context, tileData.widgetId, tileData.title)
        )
    }

    companion object {
        /** The fields of a picked address that the address picker reads. */
        val placeFields: List<Place.Field> = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG)
    }
}

/*
 * Builds the view holder for a bike-renting tile from its type string, and wires each built holder
 * to open BikeRentingMainActivity for that tile's widgetId on click. createViewHolder picks a
 * builder by tileData.type. The two image variants differ only in which config key supplies the
 * title. Unrecognized types fall back to an empty holder that has no click action.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.tile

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
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingStappy2Application
import de.galsator.endiosone.oneWidgetBikeRenting.mvp.BikeRentingMainActivity

class BikeRentingTileViewHolderProvider: TileViewHolderProvider {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // The created object is not kept; only its constructor runs, and it runs before any holder
        // is chosen.
        OneWidgetBikeRentingStappy2Application(context)
        // Matching is exact and case-sensitive, so a type of "Image" falls to the else branch and
        // yields EmptyTileViewHolder.
        return when (tileData.type) {
            "basic" -> createBasicTileViewHolder(context, parent, tileData)
            "image" -> createImageTileViewHolder(context, parent, tileData)
            "basicImage" -> createBasicImageTileViewHolder(context, parent, tileData)
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    private fun createBasicTileViewHolder(context: Context, parent: ViewGroup, tileData: TileData) =
        BasicTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .doOnClick { openOverviewScreen(context,tileData) }
            .build()

    private fun createImageTileViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // A missing "title" config value gives an empty title rather than null.
        val title = tileData.configValue("title") ?: ""
        return ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .title(title)
            .doOnClick { openOverviewScreen(context,tileData) }
            .build()
    }

    private fun createBasicImageTileViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Builds the same holder as the "image" type, but reads the title from "tileTitle"; a
        // missing value gives an empty string.
        val title = tileData.configValue("tileTitle") ?: ""
        return ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .title(title)
            .doOnClick { openOverviewScreen(context,tileData) }
            .build()
    }

    private fun openOverviewScreen(context: Context,tileData: TileData)


    {
        // Uses the context passed to createViewHolder and adds no intent flags.
        context.startActivity(BikeRentingMainActivity.newInstance(context,tileData.widgetId))
    }

}

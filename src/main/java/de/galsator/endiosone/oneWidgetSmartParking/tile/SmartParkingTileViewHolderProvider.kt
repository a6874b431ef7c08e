/*
 * Builds the view holder for a smart parking tile from its type string, with a click on any built
 * tile opening MainActivity for the tile's widget id. Each known type gets a builder with the tile
 * layout and a click handler, and the two image types also get a title from the config. Unknown
 * types get an empty tile view holder, which has no click handler here.
 */
package de.galsator.endiosone.oneWidgetSmartParking.tile

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetSmartParking.screens.MainActivity

class SmartParkingTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        Log.d(javaClass.simpleName, "Config values: ${tileData.configValues}")
        // The match is exact and case-sensitive, so "Image" or "basicimage" falls through to the
        // empty tile.
        return when (tileData.type) {
            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title").orEmpty())
                .doOnClick {
                    openMainActivity(context, tileData)
                }
                .build()
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick {
                    openMainActivity(context, tileData)
                }
                .build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle").orEmpty())
                .doOnClick {
                    openMainActivity(context, tileData)
                }
                .build()
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    private fun openMainActivity(context: Context, tileData: TileData) {
        Log.d(javaClass.simpleName, "openMainActivity")
        // The activity starts with the context passed to createViewHolder and no extra intent
        // flags.
        context.startActivity(
            MainActivity.callingIntent(
                context = context,
                widgetId = tileData.widgetId
            )
        )
    }
}

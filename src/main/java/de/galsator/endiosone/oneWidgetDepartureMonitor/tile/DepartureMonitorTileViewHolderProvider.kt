/*
 * Builds the departure monitor's tile view, choosing a view holder builder by the tile's type
 * string. Each known type gets a click handler that opens the departure monitor activity for the
 * tile's widget id. Any other type falls back to an empty placeholder view holder.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.tile

import android.content.Context
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.DepartureMonitorActivity

class DepartureMonitorTileViewHolderProvider : TileViewHolderProvider {

    /**
     * The types "image" and "basicImage" both use the image holder, but they read their title from
     * different config keys. "basic" sets no title at all. Matching is exact and case-sensitive.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder =
        when (tileData.type) {
            "image" -> {
                // If the "title" key is missing, orEmpty below turns the null into an empty title
                // rather than failing.
                val title = tileData.configValue("title") // a hardcoded json key
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title.orEmpty())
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
                // This type reads "tileTitle", not "title", so a config that sets only "title"
                // shows an empty title here.
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle").orEmpty())
                    .doOnClick {
                        openOverviewActivity(context, tileData)
                    }.build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }

    /**
     * Unlike the deep-link path, no NEW_TASK flag is added, and the context given to
     * createViewHolder is used as it is.
     */
    private fun openOverviewActivity(context: Context, tileData: TileData) {
        ContextCompat.startActivity(
            context,
            DepartureMonitorActivity.callingIntent(context, tileData.widgetId),
            null
        )
    }
}

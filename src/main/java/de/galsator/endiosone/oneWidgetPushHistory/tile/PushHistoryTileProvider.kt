/*
 * Builds the view holder for a push history tile and picks the holder by the tile data's type
 * string. Image and basic tiles open the push history main activity for the tile's widget id when
 * clicked, and unknown types get an empty tile holder. The two image variants differ only in which
 * config key supplies the title.
 */
package de.galsator.endiosone.oneWidgetPushHistory.tile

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
import de.galsator.endiosone.oneWidgetPushHistory.ui.activity.PushHistoryMainActivity

class PushHistoryTileProvider : TileViewHolderProvider {
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        return when (tileData.type) {
            "image" -> {
                // A missing title config value becomes an empty string below, so the tile still
                // builds.
                val title = tileData.configValue("title")
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title.orEmpty())
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            "basic" -> {
                // Basic tiles set no title here.
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            "basicImage" -> {
                // Works like the image case, but the title comes from the tileTitle key.
                val title = tileData.configValue("tileTitle")
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title.orEmpty())
                    .doOnClick { openOverviewActivity(context, tileData) }
                    .build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Unlike the deeplink path, this adds no FLAG_ACTIVITY_NEW_TASK, so it depends on the context
     * passed in when the holder was created.
     */
    private fun openOverviewActivity(context: Context, tileData: TileData) {
        val intent = PushHistoryMainActivity.newInstance(
            tileData.widgetId,
            context
        )
        context.startActivity(intent)
    }
}

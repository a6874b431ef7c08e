/*
 * Builds the tile view for a content widget from its tile type and opens ContentMainActivity with
 * the widget id when the tile is tapped. Each new provider first unloads and reloads the Koin
 * repository module, so the repository binding is registered again before any tile is built.
 */
package de.galsator.onewidgetcontent.tile

import android.content.Context
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.onewidgetcontent.ui.activities.ContentMainActivity

import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

internal class ContentTileProvider : TileViewHolderProvider {

    init {
        //reload repository module
        unloadKoinModules(repositoryModule)
        // Unloading before loading lets this run whether or not the module is already registered.
        loadKoinModules(repositoryModule)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // "basic" sets no title here. "image" reads config key "title" and "basicImage" reads
        // "tileTitle", both defaulting to empty text. Any other type gets an empty placeholder
        // tile.
        return when (tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openOverviewActivity(tileData, context) }
                .build()
            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title") ?: "")
                .doOnClick { openOverviewActivity(tileData, context) }
                .build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle") ?: "")
                .doOnClick { openOverviewActivity(tileData, context) }
                .build()
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Launches with no options bundle and no extra intent flags, using the context passed to
     * createViewHolder.
     */
    private fun openOverviewActivity(tileData: TileData, context: Context) =
        ContextCompat.startActivity(context, ContentMainActivity.newInstance(context, tileData.widgetId), null)
}

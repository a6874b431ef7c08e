/*
 * Creates tile view holders for the transport widget according to `tileData.type`. The three known
 * types build clickable tiles that open the main activity for the tile's widget id. Any other type
 * gets an empty placeholder holder. Constructing the provider reloads the module's Koin
 * definitions.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.tile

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
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.di.koinModules
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.activities.PublicTransportMainActivity
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

internal class PublicTransportTileProvider : TileViewHolderProvider {
    init {
        // Unloading first means each new provider replaces the module definitions rather than
        // loading the same set a second time.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Matching is exact and case-sensitive, so "Image" falls through to the empty holder. The
        // title config key differs by type: "basicImage" reads "tileTitle" and "image" reads
        // "title". A missing key gives an empty title.
        return when (tileData.type) {
            "basic" ->
                BasicTileViewHolder
                    .Builder(tileData)
                    .tileLayout(parent = parent)
                    .doOnClick { openTransportMainActivity(context, tileData) }
                    .build()

            "basicImage" ->
                ImageTileViewHolder
                    .Builder(tileData)
                    .tileLayout(parent = parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick { openTransportMainActivity(context, tileData) }
                    .build()

            "image" ->
                ImageTileViewHolder
                    .Builder(tileData)
                    .tileLayout(parent = parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openTransportMainActivity(context, tileData) }
                    .build()

            else ->
                EmptyTileViewHolder.instance(
                    context = context,
                    parent = parent,
                    tileData = tileData,
                )
        }
    }

    /**
     * Only the widget id is passed here, while the deeplink path also supplies a destination.
     */
    private fun openTransportMainActivity(context: Context, tileData: TileData) {
        context.startActivity(PublicTransportMainActivity.callingIntent(context, tileData.widgetId))
    }
}

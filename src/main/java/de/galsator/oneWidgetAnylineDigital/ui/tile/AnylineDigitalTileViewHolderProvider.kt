/*
 * Builds the tile view for this widget from the tile's type string. "basic" and "basicImage" tiles
 * are laid out inside the parent and get a click handler that starts the main activity for the
 * tile's widget id. Any other type falls back to an empty tile holder. The image variant also
 * takes its title from the "tileTitle" config value.
 */
package de.galsator.oneWidgetAnylineDigital.ui.tile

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
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalActivity

class AnylineDigitalTileViewHolderProvider : TileViewHolderProvider {

    /**
     * The type match is exact and case-sensitive, and a missing "tileTitle" value becomes an empty
     * title instead of null.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder =
        when (tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openMainActivity(context, tileData) }
                .build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle").orEmpty())
                .doOnClick { openMainActivity(context, tileData) }
                .build()
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }

    /**
     * The activity intent carries only the widget id, so the tile's other data does not reach the
     * screen through this call.
     */
    private fun openMainActivity(context: Context, tileData: TileData) {
        context.startActivity(
            MainAnylineDigitalActivity.newInstance(tileData.widgetId, context)
        )
    }
}

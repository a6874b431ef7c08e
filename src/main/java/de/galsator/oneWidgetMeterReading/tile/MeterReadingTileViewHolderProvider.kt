/*
 * Builds the view holder for a meter reading tile by choosing on the tile's type string. A click
 * on either built tile type opens MainMeterReadingActivity for that tile's widget id.
 */
package de.galsator.oneWidgetMeterReading.tile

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
import de.galsator.oneWidgetMeterReading.screens.MainMeterReadingActivity

class MeterReadingTileViewHolderProvider : TileViewHolderProvider {
    /**
     * The "basic" and "basicImage" types differ only in the builder used and the title. The image
     * tile's title comes from the tileTitle config value, or is empty if that value is absent. Any
     * other type gets an empty tile with no click handler.
     */
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder = when (tileData.type) {
        "basic" -> BasicTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .doOnClick {
                navigateToMainActivity(context, tileData)
            }
            .build()

        "basicImage" -> ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .title(tileData.configValue("tileTitle") ?: "")
            .doOnClick {
                navigateToMainActivity(context, tileData)
            }
            .build()

        else -> EmptyTileViewHolder.instance(context, parent, tileData)
    }

    /**
     * Unlike MeterReadingDeeplinking, this adds no task flag and starts the activity with the
     * context passed to createViewHolder.
     */
    private fun navigateToMainActivity(context: Context, tileData: TileData) {
        val navigationIntent = MainMeterReadingActivity.newInstance(context, tileData.widgetId)
        context.startActivity(navigationIntent)
    }
}

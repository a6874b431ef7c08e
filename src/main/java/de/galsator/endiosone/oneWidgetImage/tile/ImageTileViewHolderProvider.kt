/*
 * Creates tile view holders for the image widget according to the tile's type string. The three
 * known types each get their own layout and a PlainTileViewHolder. Any other type falls back to
 * item_empty and an EmptyTileViewHolder. The companion object holds the type constants and builds
 * the ImageMainActivity Intent that ImageDeeplinking also uses.
 */
package de.galsator.endiosone.oneWidgetImage.tile

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetImage.R
import de.galsator.endiosone.oneWidgetImage.models.EXTRA_IMAGE_POSITION
import de.galsator.endiosone.oneWidgetImage.models.KEY_IMAGE_WIDGET_ID
import de.galsator.endiosone.oneWidgetImage.ui.ImageMainActivity
import de.galsator.endiosone.oneWidgetImage.viewholders.PlainTileViewHolder

class ImageTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Relies on getLayoutId mapping the same type strings as the when block below, so a new
        // type must be added to both places.
        val view = LayoutInflater.from(context)
                .inflate(getLayoutId(tileData), parent, false) as TileView
        // Border visibility comes from the showBorder config value and is false when that value is
        // absent.
        view.showBorder = ImageConfigValues(tileData).showBorder
        return when (tileData.type) {
            TILE_TYPE_TEXT_TOP -> {
                PlainTileViewHolder(view, tileData, TILE_TYPE_TEXT_TOP)
            }
            TILE_TYPE_PLAIN -> {
                PlainTileViewHolder(view, tileData, TILE_TYPE_PLAIN)
            }
            TILE_TYPE_TEXT_BOTTOM -> {
                PlainTileViewHolder(view, tileData, TILE_TYPE_TEXT_BOTTOM)
            }
            else -> {
                // The instance call receives context, parent and tileData rather than the view
                // inflated above.
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    private fun getLayoutId(tileData: TileData) = when (tileData.type) {
        TILE_TYPE_TEXT_TOP -> R.layout.one_widget_image_tile_text_top
        TILE_TYPE_PLAIN -> R.layout.one_widget_image_tile_plain
        TILE_TYPE_TEXT_BOTTOM -> R.layout.one_widget_image_tile_text_bottom
        else -> R.layout.item_empty
    }

    companion object {
        const val TILE_TYPE_TEXT_TOP = "textTop"
        const val TILE_TYPE_PLAIN = "plain"
        const val TILE_TYPE_TEXT_BOTTOM = "textBottom"

        /**
         * Puts the image position and widget id under EXTRA_IMAGE_POSITION and
         * KEY_IMAGE_WIDGET_ID, which ImageMainActivity is expected to read.
         */
        fun getImageActivityIntent(context: Context, imagePosition: Int, widgetId: Long): Intent {
            return Intent(context, ImageMainActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_POSITION, imagePosition)
                putExtra(KEY_IMAGE_WIDGET_ID, widgetId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}

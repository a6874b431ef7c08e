/*
 * Builds the view holder for a PDF widget tile based on tileData.type. The "basic", "basicImage"
 * and "image" types use the shared builders and open the PDF through openDetails when clicked.
 * "preview" inflates a dedicated layout whose holder renders a PDF preview. Any unknown type falls
 * back to an empty tile holder.
 */
package de.galsator.endiosone.oneWidgetPdf.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetPdf.R
import de.galsator.endiosone.oneWidgetPdf.viewholder.PreviewTileViewHolder

class PdfTileViewHolderProvider : TileViewHolderProvider {

    companion object {
        const val TILE_TYPE_PREVIEW: String = "preview"

        /**
         * Config key that openDetails reads the PDF address from.
         */
        const val KEY_URL: String = "url"
    }

    /**
     * The title config key differs by type: "basicImage" reads "tileTitle" and "image" reads
     * "title". In both cases a missing value becomes an empty string.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder =
        when (tileData.type) {
            // regular tile types
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openDetails(context, tileData) }
                .build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle") ?: "")
                .doOnClick { openDetails(context, tileData) }
                .build()

            // No click handler is attached to this type here. The layout is inflated without
            // attaching it to parent, and its root must be a TileView or the cast throws.
            TILE_TYPE_PREVIEW -> {
                PreviewTileViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.one_widget_pdf_tile_preview, parent, false) as TileView,
                    tileData,
                )
            }
            "image" ->
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openDetails(context, tileData) }
                    .build()

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
}

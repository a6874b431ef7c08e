/*
 * Tile view holder that finds the PDF preview view in the inflated tile and starts loading it from
 * the tile's "url" config.
 */
package de.galsator.endiosone.oneWidgetPdf.viewholder

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.pdf.view.OneViewPdfContainerPreview
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetPdf.R

class PreviewTileViewHolder(itemView: TileView, tileData: TileData) :
    TileViewHolder(itemView, tileData) {

    /**
     * The layout must contain this id. Otherwise the lookup fails when the holder is built.
     */
    private val pdfPreview: OneViewPdfContainerPreview = itemView.findViewById(R.id.one_widget_pdf_tile_preview_media)

    /**
     * Loading starts in init, so it runs once, when the holder is constructed.
     */
    init {
        pdfPreview.load(
            MediaSource(
                mediaType = MediaSource.MediaType.PDF,
                url = tileData.configValue("url"),
                )
        )
    }

}

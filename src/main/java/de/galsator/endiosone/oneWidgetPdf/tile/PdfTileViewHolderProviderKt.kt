/*
 * Opens the tile's PDF by passing the configured url, widget id, title and optional intent flags
 * to OneMediaPdfUtility. Tile clicks leave the flags null, and the deeplink passes
 * FLAG_ACTIVITY_NEW_TASK.
 */
@file:JvmName("PdfTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetPdf.tile

import android.content.Context

import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility

fun openDetails(context: Context, tileData: TileData, flags: Int? = null) {
    OneMediaPdfUtility.openPdf(
        context,
        IntentParams(
            data = PdfPageInfo(
                url = tileData.configValue(PdfTileViewHolderProvider.KEY_URL),
            ),
            widgetParams = WidgetParams(
                widgetId = tileData.widgetId
            ),
            pageParams = PageParams(
                title = tileData.configValue("title") ?: ""
            ),
            intentFlags = flags,
        )
    )
}

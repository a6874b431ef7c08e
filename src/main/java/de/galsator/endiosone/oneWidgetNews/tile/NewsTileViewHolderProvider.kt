package de.galsator.endiosone.oneWidgetNews.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetNews.ui.NewsMainActivity

/**
 * Passes the tile's widgetId and type as extras under these exact keys.
 */
fun newsActivityIntent(context: Context, tileData: TileData): Intent = Intent(context, NewsMainActivity::class.java).apply {
    putExtra("widgetId", tileData.widgetId)
    putExtra("tile_type", tileData.type)
}

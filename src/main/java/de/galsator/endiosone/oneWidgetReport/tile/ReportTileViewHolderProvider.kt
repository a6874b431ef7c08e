/*
 * Picks a tile view holder for a report tile by matching its type string. The "basic",
 * "basicImage" and "image" types each get a tile layout and a click handler that opens the report
 * activity for the tile's widget id. The two image types also get a title. Any other type falls
 * back to an empty tile holder.
 */
package de.galsator.endiosone.oneWidgetReport.tile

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
import de.galsator.endiosone.oneWidgetReport.ui.MainReportActivity

class ReportTileViewHolderProvider : TileViewHolderProvider {
	override fun createViewHolder(
		context: Context,
		parent: ViewGroup,
		tileData: TileData
	): TileViewHolder {
		// The two image types differ only in the config key their title comes from, "tileTitle" or
		// "title". A missing value gives an empty title rather than null.
		return when (tileData.type) {
			"basicImage" -> {
				ImageTileViewHolder.Builder(tileData)
					.tileLayout(parent)
					.title(tileData.configValue("tileTitle") ?: "")
					.doOnClick {
						openDetails(context, tileData)
					}
					.build()
			}

			"basic" -> {
				BasicTileViewHolder.Builder(tileData)
					.tileLayout(parent)
					.doOnClick {
						openDetails(context, tileData)
					}
					.build()
			}

// IMAGE Tile type
			"image" -> {
				ImageTileViewHolder.Builder(tileData)
					.tileLayout(parent)
					.title(tileData.configValue("title") ?: "")
					.doOnClick {
						openDetails(context, tileData)
					}
					.build()
			}

			else -> {
				EmptyTileViewHolder.instance(context, parent, tileData)
			}
		}
	}

	private fun openDetails(context: Context, tileData: TileData) {
		// Unlike the deep link path, this intent gets no new-task flag, so it is started with the
		// context exactly as passed in.
		context.startActivity(MainReportActivity.callingIntent(context, tileData.widgetId))
	}
}

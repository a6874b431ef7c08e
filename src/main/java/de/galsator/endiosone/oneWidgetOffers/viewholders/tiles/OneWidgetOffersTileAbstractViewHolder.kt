/*
 * Makes each offers tile open the offers overview when tapped, on top of the binding
 * TileViewHolder already does. bind runs the parent's binding first, logs the call, then puts a
 * click listener on the whole tile view. The listener passes the tile's data and the context of
 * the latest bind to the openOverview callback given in the constructor. query is only stored
 * here, for subclasses.
 */
package de.galsator.endiosone.oneWidgetOffers.viewholders.tiles

import android.content.Context
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody

abstract class OneWidgetOffersTileAbstractViewHolder(
    itemView: TileView,
    tileData: TileData,
    val query: OneWidgetOffersQueryBody,
    val logger: OneLogger,
    val openOverview: (tileData: TileData, context: Context) -> Unit,
) : TileViewHolder(itemView, tileData) {

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        logger.d(
            OneWidgetOffersTileAbstractViewHolder::class.java.simpleName,
            "bind"
        )

        // A new listener replaces the old one on each bind, so a tap always uses the context from
        // the most recent bind.
        itemView.setOnClickListener {
            logger.d(
                OneWidgetOffersTileAbstractViewHolder::class.java.simpleName,
                "Item view click"
            )

            openOverview(tileData, context)
        }
    }
}

/*
 * Makes each offer row open the basic offer detail screen when tapped. It keeps the base row
 * binding, then sets a click listener that builds the detail model, hands it to OneDetailService
 * and starts the detail activity.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.viewholders

import android.content.Intent

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeView
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.viewholders.OneWidgetOffersOverviewItemViewHolder
import de.galsator.endiosone.oneWidgetOffersBasic.screens.activities.OffersDetailActivityBasic
import de.galsator.endiosone.oneWidgetOffersBasic.utils.OneWidgetOffersHelperBasic

class OneWidgetOffersOverviewItemViewHolderBasic(itemView: OneListItemLargeView) :
    OneWidgetOffersOverviewItemViewHolder(itemView) {
    override fun bindData(offer: OfferItem) {
        super.bindData(offer)

        itemView.setOnClickListener {
            // The model is stored before the activity starts because the intent carries no extras,
            // so this shared holder is the only route shown for passing the model.
            OneDetailService.detailModel = OneWidgetOffersHelperBasic.getDetailModel(offer = offer)
            ContextCompat.startActivity(
                itemView.context,
                Intent(itemView.context, OffersDetailActivityBasic::class.java),
                null
            )
        }
    }


}

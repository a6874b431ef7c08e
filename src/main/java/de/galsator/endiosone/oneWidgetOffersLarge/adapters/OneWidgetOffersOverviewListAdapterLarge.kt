package de.galsator.endiosone.oneWidgetOffersLarge.adapters

import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeView
import de.galsator.endiosone.oneWidgetOffers.adapters.OneWidgetOffersOverviewListAdapter
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.viewholders.OneWidgetOffersOverviewItemViewHolder
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OfferClickListener
import de.galsator.endiosone.oneWidgetOffersLarge.viewholders.OneWidgetOffersOverviewItemViewHolderLarge

class OneWidgetOffersOverviewListAdapterLarge(private val offerClickListener: OfferClickListener) :
    OneWidgetOffersOverviewListAdapter() {

    override fun getViewHolder(itemView: OneListItemLargeView): OneWidgetOffersOverviewItemViewHolder {
        return OneWidgetOffersOverviewItemViewHolderLarge(itemView)
    }

    /**
     * The base binding runs first for every holder.
     */
    override fun onBindViewHolder(holder: OneWidgetOffersOverviewItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Only large holders get the extra binding and click handling; other holder types keep the
        // base behaviour.
        if (holder is OneWidgetOffersOverviewItemViewHolderLarge) {
            val viewHolder = holder
            val offer = getItem(position) as OfferItem
            viewHolder.bindData(offer, offerClickListener)

            // Set after the base binding, so this listener wins and clicks go to the supplied
            // listener instead of opening a screen here. It opens the offer bound here: a row that
            // the list moves without binding it again is at another position by then.
            holder.itemView.setOnClickListener {
                offerClickListener.offerClicked(offer)
            }
        }
    }

}

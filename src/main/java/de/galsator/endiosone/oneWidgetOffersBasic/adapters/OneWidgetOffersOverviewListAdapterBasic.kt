/*
 * Gives the offers overview list the basic item view holder and binds each item's data into it
 * once the parent's own binding is done.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.adapters

import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeView
import de.galsator.endiosone.oneWidgetOffers.adapters.OneWidgetOffersOverviewListAdapter
import de.galsator.endiosone.oneWidgetOffers.viewholders.OneWidgetOffersOverviewItemViewHolder
import de.galsator.endiosone.oneWidgetOffersBasic.viewholders.OneWidgetOffersOverviewItemViewHolderBasic

class OneWidgetOffersOverviewListAdapterBasic : OneWidgetOffersOverviewListAdapter() {
    override fun getViewHolder(itemView: OneListItemLargeView): OneWidgetOffersOverviewItemViewHolder {
        return OneWidgetOffersOverviewItemViewHolderBasic(itemView)
    }

    override fun onBindViewHolder(holder: OneWidgetOffersOverviewItemViewHolder, position: Int) {
        // The parent binds first, so bindData runs after it; the safe cast skips the extra bind
        // for any holder that is not the basic type.
        super.onBindViewHolder(holder, position)
        (holder as? OneWidgetOffersOverviewItemViewHolderBasic)?.let {
            it.bindData(getItem(position))
        }
    }
}

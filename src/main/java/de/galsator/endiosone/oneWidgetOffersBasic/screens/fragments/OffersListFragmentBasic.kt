/*
 * Makes the offers list fragment use the basic overview adapter, so its items get the basic view
 * holder and its extra binding.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.screens.fragments

import de.galsator.endiosone.oneWidgetOffers.screens.fragments.OffersListFragment
import de.galsator.endiosone.oneWidgetOffersBasic.adapters.OneWidgetOffersOverviewListAdapterBasic

class OffersListFragmentBasic : OffersListFragment() {
    override fun initListAdapter() {
      overviewListAdapter = OneWidgetOffersOverviewListAdapterBasic()
    }
}

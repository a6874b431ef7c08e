/*
 * Opens the large detail screen from the map and adds the map menu. Both detail entry points store
 * the detail model in OneDetailService and start OffersDetailActivityLarge with the widget id.
 * They use startActivity, so no result comes back here.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.fragments

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.screens.fragments.OffersMapFragment
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.OffersDetailActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OneWidgetOffersHelperLarge

class OffersMapFragmentLarge : OffersMapFragment() {

    override fun openDetail(offerItem: OfferItem) {
        OneDetailService.detailModel = OneWidgetOffersHelperLarge.getDetailModel(offerItem)
        val intent = Intent(context, OffersDetailActivityLarge::class.java)
        intent.putExtra("widgetId", widgetId)
        // No request code is used, so favorite changes made in the detail screen are not returned
        // to this fragment.
        startActivity(intent)
    }

    override fun openDetailActivity(offer: OfferItem) {
        OneDetailService.detailModel = OneWidgetOffersHelperLarge.getDetailModel(offer)
        val intent = Intent(context, OffersDetailActivityLarge::class.java)
        intent.putExtra("widgetId", widgetId)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_offers_menu_map, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * onNavDestinationSelected navigates to the destination whose id matches the menu item. If it
     * returns false, the superclass handles the item.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
}

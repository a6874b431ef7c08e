/*
 * Opens offer details from the map in the basic detail activity, and adds a map menu whose items
 * navigate by destination id. Both open methods build the detail model with the basic helper and
 * store it in OneDetailService's shared detailModel. Only openDetail also starts the activity.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.screens.fragments

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.screens.fragments.OffersMapFragment
import de.galsator.endiosone.oneWidgetOffersBasic.R
import de.galsator.endiosone.oneWidgetOffersBasic.screens.activities.OffersDetailActivityBasic
import de.galsator.endiosone.oneWidgetOffersBasic.utils.OneWidgetOffersHelperBasic

class OffersMapFragmentBasic : OffersMapFragment() {
    override fun openDetail(offerItem: OfferItem) {
        OneDetailService.detailModel = OneWidgetOffersHelperBasic.getDetailModel(offerItem)
        // The model is stored before the activity starts, so it is already set when the activity
        // launches.
        startActivity(Intent(context, OffersDetailActivityBasic::class.java))
    }

    override fun openDetailActivity(offer: OfferItem) {
        // Stores the model without starting any activity.
        OneDetailService.detailModel = OneWidgetOffersHelperBasic.getDetailModel(offer)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_offers_menu_map, menu)
        // Inflating before super puts this menu's items ahead of any that the parent adds.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
    }
}

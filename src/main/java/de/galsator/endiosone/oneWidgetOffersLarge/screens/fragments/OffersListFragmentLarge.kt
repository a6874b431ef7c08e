/*
 * Shows the large offers list with two extra filter groups, favorites and sorting, and ranks
 * offers by redemption data fetched after each load. When a list arrives, onOffersListReady shows
 * it unsorted and asks redemptionViewModel to check its ids. The observer in onViewCreated then
 * merges the checks into offersWithRedemptions, which sortOffers orders and hands to the adapter.
 * Favorite changes from the list or from the detail screen go through setFavoriteSettings into
 * settingsModel.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import de.galsator.endiosone.foundation.views.pickers.filter.Filter
import de.galsator.endiosone.foundation.views.pickers.filter.FilterGroup
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersCategory
import de.galsator.endiosone.oneWidgetOffers.screens.fragments.OffersListFragment
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.adapters.OneWidgetOffersOverviewListAdapterLarge
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersOfferIds
import de.galsator.endiosone.oneWidgetOffersLarge.network.OneWidgetOffersRedemptionViewModel
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.OffersDetailActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OfferClickListener
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OneWidgetOffersHelperLarge
import de.galsator.endiosone.oneWidgetOffersLarge.utils.SortOption

const val DEFAULT_CATEGORY_ICON =
    "https://assets.example/general/widgets/offers/app/icons/category_list%403x.png"

class OffersListFragmentLarge : OffersListFragment(), OfferClickListener {
    private val SORTING_NAME: String by lazy { getString(R.string.one_widget_offers_overview_title_sorting) }

    private val FAVORITES_NAME: String by lazy { getString(R.string.one_widget_offers_overview_title_favorites) }

    /**
     * The merged list that sortOffers reads; it stays null until the first check result arrives.
     */
    private var offersWithRedemptions: List<OfferItem>? = null
    /**
     * The last loaded list as received; the observer uses it as the base for each merge.
     */
    private var offersWithoutRedemptions: List<OfferItem>? = null

    /**
     * Starts as NEWEST to match the RADIO filter that getFilterGroups preselects.
     */
    private var sortOption = SortOption.SORT_OPTION_NEWEST

    lateinit var redemptionViewModel: OneWidgetOffersRedemptionViewModel

    override fun layoutId(): Int {
        return R.layout.one_widget_offers_list_fragment_large
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        redemptionViewModel = ViewModelProviders
            .of(this)
            .get(OneWidgetOffersRedemptionViewModel::class.java)

        // Only offers with a matching check are kept; an offer whose id is null or absent from the
        // checks is left out. If the checks are null, the shown list becomes empty.
        redemptionViewModel.offerChecks.observe(viewLifecycleOwner, Observer {
            val offersToShow = mutableListOf<OfferItem>()
            offersWithoutRedemptions?.let { offers ->
                offers.forEach { offer ->
                    it?.forEach { check ->
                        if (offer.id != null && offer.id == check.offerId) {
                            // The copy carries redemptions, redemptionsLeft and almostGone, so the
                            // POPULAR sort can read fresh counts.
                            val updatedOffer = offer.copy(
                                redemptions = check.redemptions,
                                redemptionsLeft = check.left,
                                almostGone = check.almostGone
                            )
                            offersToShow.add(updatedOffer)
                        }
                    }
                }
                offersWithRedemptions = offersToShow
                sortOffers()
            }
        })
    }

    /**
     * Both groups go in at index 1, so the second insert pushes sorting down. From base [A, B] the
     * result is [A, favorites, sorting, B]. The base list must hold at least one group.
     */
    override fun getFilterGroups(allCategories: List<OneWidgetOffersCategory>): List<FilterGroup> {
        val filters = super.getFilterGroups(allCategories).toMutableList()

        filters.add(
            1,
            FilterGroup(
                SORTING_NAME,
                FilterGroup.Type.RADIO,
                listOf(
                    Filter(
                        DEFAULT_CATEGORY_ICON,
                        SortOption.SORT_OPTION_NEWEST.description,
                        selected = true
                    ),
                    Filter(
                        DEFAULT_CATEGORY_ICON,
                        SortOption.SORT_OPTION_POPULAR.description
                    )
                )
            )
        )

        filters.add(
            1,
            FilterGroup(
                FAVORITES_NAME,
                FilterGroup.Type.CHECKBOX,
                listOf(
                    Filter(
                        DEFAULT_CATEGORY_ICON,
                        getString(R.string.one_widget_offers_overview_filter_favorites)
                    )
                )
            )
        )

        return filters
    }

    /**
     * The sort option is read first, so sortOffers below uses the newly chosen order.
     */
    override fun filterChanged(newFilters: List<FilterGroup>, differences: List<FilterGroup>) {
        setSortOption(newFilters)
        // When only the sorting group differs, the stored list is re-sorted locally and no reload
        // is made.
        if (onlySortOptionsChanged(differences)) {
            sortOffers()
        } else {
            //get unchecked categories
            settingsModel.uncheckedCategories = getUncheckedCategories(newFilters)
            widgetSettingsViewModel.saveSettings(settingsModel)
            //store categories
            categoryArrayString = getCategoryArrayString(newFilters)
            //store time
            getFilterTime(newFilters)?.let { time ->
                filterTime = time
            }
            //filter by favorites only if selected
            val favorites = if (showOnlyFavorites(newFilters)) {
                // A null favorites list here means the load is not limited to favorites.
                settingsModel.favorites
            } else {
                null
            }

            viewModel.loadFilteredOffers(
                requireContext(),
                filterTime,
                categoryArrayString,
                favorites,
                pageLimit
            )
        }
    }

    /**
     * The selected filter's name is mapped back through its description. If nothing matches, the
     * previous option stays.
     */
    private fun setSortOption(filters: List<FilterGroup>) {
        filters.firstOrNull { filterGroup -> filterGroup.name == SORTING_NAME }
            ?.filters?.firstOrNull { it.selected }?.name?.let {
                SortOption.getSortOptionByDescription(it)?.let { option ->
                    sortOption = option
                }
            }
    }

    /**
     * An empty differences list also counts as sort-only, since all() holds on no elements.
     */
    private fun onlySortOptionsChanged(differences: List<FilterGroup>): Boolean {
        return differences.all { filterGroup -> filterGroup.name == SORTING_NAME }
    }

    private fun showOnlyFavorites(filters: List<FilterGroup>): Boolean {
        return filters.firstOrNull { filterGroup -> filterGroup.name == FAVORITES_NAME }
            ?.filters?.firstOrNull()?.selected ?: false
    }

    /**
     * Both passes use a stable sort. Featured offers come first, and within each featured value
     * the earlier order (newest start time or most redemptions) is kept. A null
     * offersWithRedemptions passes null to setAdapter.
     */
    private fun sortOffers() {
        val offersToShow = when (sortOption) {
            SortOption.SORT_OPTION_NEWEST -> offersWithRedemptions?.sortedByDescending { it.displayStartTime }
                ?.sortedByDescending { it.featured }
            SortOption.SORT_OPTION_POPULAR -> offersWithRedemptions?.sortedByDescending { it.redemptions }
                ?.sortedByDescending { it.featured }
        }
        setAdapter(offersToShow)
    }

    override fun onOffersListReady(offers: List<OfferItem>?) {
        hideErrorView()
        // The raw list is shown at once. The observer replaces it once the redemption check
        // returns.
        setAdapter(offers)
        offersWithoutRedemptions = offers
        // A null offers list sends an empty id list. Ids that are null are dropped by mapNotNull.
        redemptionViewModel.checkOffer(
            OneWidgetOffersCheckBody(checkPostRequest = OneWidgetOffersOfferIds(offers?.mapNotNull { it.id } ?: emptyList()))
        )
    }

    override fun initListAdapter() {
        overviewListAdapter = OneWidgetOffersOverviewListAdapterLarge(this)
    }

    override fun favoriteClicked(offer: OfferItem) {
        setFavoriteSettings(offer.id, offer.favorite)
    }

    private fun setFavoriteSettings(id: Int?, favorite: Boolean?) {
        // A null favorite changes nothing, but the list is still deduplicated and saved.
        favorite?.let {
            if (it) {
                id?.let { offerId ->
                    settingsModel.favorites.add(offerId)
                }
            } else {
                id?.let { offerId ->
                    settingsModel.favorites.remove(offerId)
                }
            }
        }
        // distinct() drops a repeat that add may have created when the id was already a favorite.
        settingsModel.favorites = settingsModel.favorites.distinct().toMutableList()
        widgetSettingsViewModel.saveSettings(settingsModel)
    }

    override fun offerClicked(offer: OfferItem) {
        // The detail model is stored in OneDetailService before the detail activity starts.
        OneDetailService.detailModel = OneWidgetOffersHelperLarge.getDetailModel(offer)
        val intent = Intent(requireContext(), OffersDetailActivityLarge::class.java)
        intent.putExtra("widgetId", widgetId)
        // The request code lets onActivityResult pick out this screen's result and apply favorite
        // changes made there.
        startActivityForResult(intent, OneWidgetOffersHelperLarge.DETAIL_ACTIVITY_RESULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OneWidgetOffersHelperLarge.DETAIL_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK) {
            // If the "offer_id" extra is missing, id 0 is used. A null data gives a null favorite,
            // so nothing changes.
            setFavoriteSettings(data?.getIntExtra("offer_id", 0), data?.getBooleanExtra("favorite", false))
            // Re-sorting calls setAdapter on the current merged list, and notifyDataSetChanged
            // redraws the rows.
            sortOffers()
            overviewListAdapter.notifyDataSetChanged()
        }
    }
}

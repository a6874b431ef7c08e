/*
 * Shows a widget's offers in a paged list that can be filtered by validity date and by category
 * through a bottom sheet. onViewCreated sets the default date, the title, the menu and the list,
 * and onActivityCreated subscribes to the view models. Each category list from the view model
 * applies the user's saved unchecked categories, fills the filter sheet and loads offers. Sheet
 * changes and scrolling update the shared filterTime, categoryArrayString and pageLimit and then
 * reload. Results come back through onOffersListReady, which marks favorites and decides whether
 * more pages exist.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.pickers.filter.Filter
import de.galsator.endiosone.foundation.views.pickers.filter.FilterGroup
import de.galsator.endiosone.foundation.views.pickers.filter.OneFilterBottomSheet
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.adapters.OneWidgetOffersOverviewListAdapter
import de.galsator.endiosone.oneWidgetOffers.adapters.OneWidgetOffersPaginationListener
import de.galsator.endiosone.oneWidgetOffers.config.OffersConfigValues
import de.galsator.endiosone.oneWidgetOffers.models.OFFERS_PER_PAGE
import de.galsator.endiosone.oneWidgetOffers.models.OffersState
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersCategory
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersSettings
import kotlinx.android.synthetic.main.one_widget_offers_list_fragment.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.ArrayList
import java.util.Calendar

/**
 * Subclasses must implement initListAdapter and assign overviewListAdapter there, because
 * initRecycler uses the adapter right after calling it.
 */
abstract class OffersListFragment : OffersBaseFragment() {

    override fun layoutId() = R.layout.one_widget_offers_list_fragment

    private val logTag = OffersListFragment::class.java.simpleName

    /**
     * Lazy because getString needs an attached context. Category groups are found by comparing
     * their name to this text, so the group built in getFilterGroups and the lookups must share
     * it.
     */
    private val CATEGORIES_NAME by lazy { getString(R.string.one_widget_offers_overview_title_categories) }

    lateinit var overviewListAdapter: OneWidgetOffersOverviewListAdapter

    private val tileDataContainer by inject<TileDataContainer>()
    /**
     * Resolved on first use, the title in onViewCreated, and throws if the container holds no tile
     * data for widgetId.
     */
    private val tileConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let { tileData ->
            OffersConfigValues(tileData)
        } ?: throw IllegalStateException("OffersConfigValues are not saved.")
    }

    /**
     * Replaced whenever the settings LiveData emits a OneWidgetOffersSettings, and changed in
     * place by filterChanged before it is saved.
     */
    var settingsModel: OneWidgetOffersSettings = OneWidgetOffersSettings()

    val widgetSettingsViewModel: OneWidgetSettingsViewModel by viewModel {
        parametersOf(widgetId, OneWidgetOffersSettings::class)
    }

    // Pagination
    var pageLimit = OFFERS_PER_PAGE
    /**
     * Set by the scroll listener and cleared only when a non-empty result reaches setAdapter.
     */
    private var isLoading = false
    private var addItems = false
    private var isLastPage = false

    /**
     * The selected category names, quoted, in List.toString form, such as ["Food", "Drinks"] for
     * two selected categories.
     */
    var categoryArrayString: String = ""

    /**
     * Epoch milliseconds sent as the timestamp of each load, replaced by the sheet's date when one
     * is chosen.
     */
    var filterTime: Long = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any load, so the first request already uses today's default time.
        setFilterTime()
        //set Title
        val title = tileConfigValues.tileData.title
        activity?.title = title
        setHasOptionsMenu(true)
        initRecycler()
        bottomFilterSheet.setTitle(getString(R.string.one_widget_offers_overview_title_bottom_filter))
    }

    private fun setFilterTime() {
        // Today at 01:00:00 in the default time zone. Only hour, minute and second are set on the
        // current instant.
        val c = Calendar.getInstance()
        c.set(
            Calendar.HOUR_OF_DAY,
            1
        )
        c.set(
            Calendar.MINUTE,
            0
        )
        c.set(
            Calendar.SECOND,
            0
        )
        filterTime = c.timeInMillis
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed even
        // if the fragment remains.
        viewModel.offersLiveData.observe(viewLifecycleOwner, Observer(::onOffersListReady))
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer(::handleError))
        // Every category emission rebuilds the sheet and reloads with the current filterTime and
        // pageLimit.
        viewModel.categoriesLiveData.observe(viewLifecycleOwner, Observer {
            setCategories(it)
            loadOffers()
        })
        // The offers error stream only hides the progress bar. Messages and error views come from
        // handleError.
        viewModel.offersError.observe(viewLifecycleOwner, Observer {
            //Hide Progress
            progressBar.gone()
        })

        widgetSettingsViewModel.settings.observe(viewLifecycleOwner, Observer {
            if (it is OneWidgetOffersSettings) {
                settingsModel = it
            }
        })

        // Emits the outcome of saveSettings, true when saved, and reports it as a short toast.
        widgetSettingsViewModel.savedSettings.observe(viewLifecycleOwner, Observer {
            val message = if (it)
                getString(de.galsator.endiosone.oneWidgetOffers.R.string.settings_saved_message)
            else
                getString(de.galsator.endiosone.oneWidgetOffers.R.string.settings_saving_error_message)

            context?.let { context ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        })
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_offers_menu_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filterButton -> {
                // The filter button expands the sheet. The item is still offered to navigation,
                // which returns true only if the item maps to a destination.
                bottomFilterSheet.expand()
            }
        }
        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
    }


    /**
     * Changes the selected flag on the passed category objects, so the same objects feed both the
     * string and the filter sheet. For example, a saved unchecked "Food" sets Food's selected to
     * false.
     */
    private fun setCategories(allCategories: List<OneWidgetOffersCategory>) {
        // Deselect the categories the user unchecked in the saved settings
        settingsModel.uncheckedCategories?.forEach { categoryName ->
            allCategories.forEach {
                if (it.name == categoryName) {
                    it.selected = false
                }
            }
        }
        // An empty category list sends a string resource instead of "[]".
        categoryArrayString = if (allCategories.isEmpty()) {
            getString(R.string.one_widget_offers_null)
        } else {
            allCategories.filter { it.selected }.map { "\"${it.name}\"" }.toString()
        }
        setBottomFilter(allCategories)
    }

    /**
     * The date group is always first. The category group is added only when categories exist.
     */
    open fun getFilterGroups(allCategories: List<OneWidgetOffersCategory>): List<FilterGroup> {
        val filterGroups = mutableListOf<FilterGroup>()
        val datesFilters = listOf(
            Filter(
                "https://assets.example/general/widgets/offers/app/icons/category_list%403x.png",
                getString(R.string.one_widget_offers_overview_title_validity_date)
            )
        )
        filterGroups.add(
            FilterGroup(
                getString(R.string.one_widget_offers_overview_title_validity),
                FilterGroup.Type.DATE,
                datesFilters
            )
        )
        if (allCategories.isNotEmpty()) {
            val categoriesFilters = getCategoryFilters(allCategories)
            filterGroups.add(
                FilterGroup(
                    CATEGORIES_NAME,
                    FilterGroup.Type.CHECKBOX,
                    categoriesFilters
                )
            )
        }
        return filterGroups
    }

    private fun getCategoryFilters(categories: List<OneWidgetOffersCategory>): List<Filter> {
        val list = mutableListOf<Filter>()
        for (entry in categories) {
            // Categories with a null or empty icon fall back to the shared list icon.
            val link = if (entry.icon.isNullOrEmpty())
                "https://assets.example/general/widgets/offers/app/icons/category_list%403x.png"
            else entry.icon ?: ""
            val filter = Filter(link, entry.name ?: "", selected = entry.selected)
            list.add(filter)
        }
        return list
    }

    private fun setBottomFilter(allCategories: List<OneWidgetOffersCategory>) {
        val filterGroups = getFilterGroups(allCategories)
        bottomFilterSheet.setGroups(filterGroups)

        // Collapses that do not come from the sheet's button are ignored and trigger no save or
        // reload.
        bottomFilterSheet.setCollapsedListener { results, fromButton, differences ->
            if (fromButton) {
                filterChanged(results, differences)
            }
        }
    }

    open fun filterChanged(newFilters: List<FilterGroup>, differences: List<FilterGroup>) {
        // The unchecked categories are saved first, then the new string and time are derived from
        // the same groups. A null time keeps the previous filterTime.
        settingsModel.uncheckedCategories = getUncheckedCategories(newFilters)
        widgetSettingsViewModel.saveSettings(settingsModel)
        categoryArrayString = getCategoryArrayString(newFilters)
        val time = getFilterTime(newFilters)
        if (time != null) filterTime = time
        loadOffers()
    }

    open fun getUncheckedCategories(filterGroups: List<FilterGroup>): List<String>? {
        // Returns null when no group carries CATEGORIES_NAME, and that null is then stored in the
        // settings.
        return filterGroups.find { it.name == CATEGORIES_NAME }?.filters?.filter { !it.selected }
            ?.map { it.name }
    }

    open fun getCategoryArrayString(filterGroups: List<FilterGroup>): String {
        return if (filterGroups.isNotEmpty()) {
            // If groups exist but none is named CATEGORIES_NAME, the chain yields null and
            // toString() turns it into the text "null".
            filterGroups.find { it.name == CATEGORIES_NAME }?.filters?.filter { it.selected }
                ?.map { "\"${it.name}\"" }.toString()
        } else {
            getString(R.string.one_widget_offers_null)
        }
    }

    open fun getFilterTime(filterGroups: List<FilterGroup>): Long? {
        // Takes the first filter of the DATE group and parses its value with the sheet's
        // DATE_FORMAT. Returns null when the group, filter or value is absent.
        return filterGroups.find { it.type == FilterGroup.Type.DATE }?.filters?.firstOrNull()?.value?.let {
            OneFilterBottomSheet.DATE_FORMAT.parse(it)?.time
        }
    }

    private fun initRecycler() {
        val mLayoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = mLayoutManager
        initListAdapter()
        recyclerView.adapter = overviewListAdapter

        recyclerView.addItemDecoration(TileItemDecoration())
        // Paging grows the limit instead of moving an offset. After one scroll each load asks for
        // 2 × OFFERS_PER_PAGE offers, and the whole list is submitted again.
        recyclerView.addOnScrollListener(object : OneWidgetOffersPaginationListener(
            mLayoutManager
        ) {
            override fun loadMoreItems() {
                this@OffersListFragment.isLoading = true
                addItems = true
                pageLimit += OFFERS_PER_PAGE
                loadOffers()
            }

            override val isLastPage: Boolean
                get() = this@OffersListFragment.isLastPage

            override val isLoading: Boolean
                get() = this@OffersListFragment.isLoading
        })
    }

    /**
     * requireContext throws if the fragment is no longer attached when a load starts.
     */
    fun loadOffers() {
        viewModel.loadFilteredOffers(
            context = requireContext(),
            timestamp = filterTime,
            categories = categoryArrayString,
            pageLimit = pageLimit
        )
    }

    open fun onOffersListReady(offers: List<OfferItem>?) {
        hideErrorView()
        setAdapter(offers)
    }

    open fun setAdapter(offers: List<OfferItem>?) {
        progressBar.gone()
        //set Favorites
        val arrayList = ArrayList<OfferItem>()
        offers?.let { list ->
            list.forEach { offer ->
                val favorite = settingsModel.favorites.any { favorite -> offer.id == favorite.toInt() }
                // Copies each offer so the favorite flag and the tile's default image are set
                // without changing the list from the view model.
                val item = offer.copy(favorite = favorite, defaultImageUrl = getDefaultImage())
                arrayList.add(item)
            }
        }
        if (arrayList.isEmpty()) {
            // An empty result clears the list and shows a snackbar. isLoading and isLastPage stay
            // as they were.
            showSnackbar()
            overviewListAdapter.submitList(emptyList())
        } else {
            isLoading = false
            // A result smaller than the requested limit marks the list as finished, which stops
            // the scroll listener from asking for more.
            isLastPage = arrayList.size != pageLimit
            overviewListAdapter.submitList(arrayList)
        }
    }

    private fun getDefaultImage(): String {
        return tileConfigValues.tileData.defaultImage
    }

    private fun showSnackbar() {
        Snackbar.make(
            recyclerView,
            getString(R.string.one_widget_offers_overview_no_results),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun handleError(state: OffersState<*>) {
        // A plain Error shows a message but keeps the current list visible. Empty, network and
        // connection errors swap the list for the error view.
        when (state) {
            is OffersState.Error -> {
                showError()
            }
            is OffersState.Empty -> {
                showErrorView()
            }
            is OffersState.NetworkError<*> -> {
                showNetworkError()
                showErrorView()
            }
            is OffersState.NoConnectionError<*> -> {
                showNoConnection()
                showErrorView()
            }
            else -> {}
        }
    }

    private fun showErrorView() {
        progressBar.gone()
        errorMessageTextView.visible()
        recyclerView.gone()
    }

    /**
     * Public and called on every result, so a successful load always brings the list back after an
     * error.
     */
    fun hideErrorView() {
        errorMessageTextView.gone()
        recyclerView.visible()
    }

    abstract fun initListAdapter()
}

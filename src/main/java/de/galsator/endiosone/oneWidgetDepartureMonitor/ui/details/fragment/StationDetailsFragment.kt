/*
 * Shows the departures of one station in a list, loads the details of a departure when the user
 * expands it, and toggles the station as a favorite through an options-menu icon. When the view is
 * created, the fragment builds the list and subscribes to two LiveData streams of its view model.
 * Once the activity is created, it requests departures for the station id taken from the
 * navigation arguments. A success state replaces either the whole list or one item's details. Any
 * other state hides the progress bar, may show a message, and swaps the list for an error text
 * only while the list has no items. Favorite status is read and written through preferences keyed
 * by the widget id of the shared main view model.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModelDetails
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.DepartureMonitorPreferences
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.adapter.DeparturesAdapter
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.viewmodel.StationDetailsViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.MainViewModel
import de.galsator.endiosone.foundation.components.ThemeComponent
import kotlinx.android.synthetic.main.fragment_departure_monitor_station_details.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class StationDetailsFragment : Fragment(R.layout.fragment_departure_monitor_station_details), KoinComponent,
    DeparturesAdapter.OnDepartureItemListener {
    private val args: StationDetailsFragmentArgs by navArgs()

    private val logger: OneLogger by inject()
    private val logTag: String = StationDetailsFragment::class.java.simpleName
    /**
     * Read from the theme on first use, which is the progress tint in initViews, and cached after
     * that for the menu icon tint.
     */
    private val secondaryColor: Int by lazy {
        ThemeComponent.commonColors.secondary
    }

    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Assigned in initViews. Both observers and shouldShowErrorView rely on it being set, which
     * holds because observers are registered only after initViews runs.
     */
    private lateinit var mDeparturesAdapter: DeparturesAdapter
    private val viewModel: StationDetailsViewModel by viewModel()
    /**
     * Resolved lazily, so the shared main view model supplies its widgetId only when favorites are
     * first checked or updated.
     */
    private val preferences: DepartureMonitorPreferences by inject { parametersOf(mainViewModel.widgetId) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchDepartures()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        // The adapter gets this fragment as its expand listener and the
        // configValues.isRemainingTime flag taken from the shared view model.
        mDeparturesAdapter = DeparturesAdapter(this, mainViewModel.configValues.isRemainingTime)

        // Change animations are turned off so that replacing one expanded item's details redraws
        // it in place without a crossfade.
        requireView().recyclerView.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.addItemDecoration(TileItemDecoration())
            it.adapter = mDeparturesAdapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        requireView().progressBar.indeterminateTintList = ColorStateList.valueOf(secondaryColor)
    }

    private fun subscribeToViewModel() {
        // Handles the list load. Error states go to handleError, which leaves an already filled
        // list visible.
        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    hideErrorView()
                    onDepartureListReady(state.data)
                }
                else -> handleError(state)
            }
        }
        )

        // The progress bar is hidden for every outcome because onDepartureItemExpand showed it
        // before the request. state.position says which row receives the details.
        viewModel.getDepartureDetailsLiveData().observe(viewLifecycleOwner, Observer { state ->
            requireView().progressBar.gone()
            when (val detailsState = state.detailsState) {
                is StatefulViewModel.State.Success -> {
                    hideErrorView()
                    handleDepartureDetails(detailsState.data, state.position)
                }
                else -> handleError(state.detailsState)
            }
        })
    }

    private fun fetchDepartures() {
        logger.d(logTag, "Progress visible")
        requireView().progressBar.visible()

        // The request carries only the station id from the navigation arguments.
        val body = DepartureMonitorBody().apply {
            departureMonitorPostRequest =
                DepartureMonitorBody.DepartureMonitorPostRequest(args.stationId)
        }

        viewModel.loadDepartures(body)
    }

    private fun onDepartureListReady(departures: List<DepartureModel>) {
        logger.d(logTag, "We have data: ${departures.size} items")

        mDeparturesAdapter.updateData(departures)

        logger.d(logTag, "Progress gone")
        requireView().progressBar.gone()
    }

    private fun updateFavoriteMenuIcon(item: MenuItem, isFavorite: Boolean) {
        val iconId = if (isFavorite) {
            R.drawable.one_widget_departure_monitor_favorite
        } else {
            R.drawable.one_widget_departure_monitor_favorite_outline
        }

        // If the drawable can't be resolved, the item keeps its current icon. The drawable is
        // wrapped first so the tint also applies through the compat path on older platforms.
        ContextCompat.getDrawable(requireContext(), iconId)?.also {
            val wrappedDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrappedDrawable, this.secondaryColor)

            item.icon = wrappedDrawable
        }
    }

    private fun handleDepartureDetails(
        departureDetails: List<DepartureModelDetails>, position: Int
    ) {
        mDeparturesAdapter.updateItemDetails(departureDetails, position)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.departure_monitor_menu_station_details, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val favoriteItem = menu.findItem(R.id.favoriteIcon)
        // Recomputed each time the menu is prepared, so the icon matches the stored preference
        // when the screen is shown again.
        val isStationFavorite = preferences.checkIsStationFavorite(args.stationId)

        updateFavoriteMenuIcon(favoriteItem, isStationFavorite)

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The icon is set from a fresh read of the preferences after the update, not from a
        // locally flipped value. Returning true consumes the selection.
        preferences.updateFavoriteStation(args.stationId, args.stationName)
        updateFavoriteMenuIcon(item, preferences.checkIsStationFavorite(args.stationId))
        return true
    }

    override fun onDepartureItemExpand(id: String, position: Int) {
        requireView().progressBar.visible()
        // The result comes back through the details LiveData together with this position, and it
        // is applied to that row only.
        viewModel.getDetails(id, position)
    }

    private fun handleError(state: StatefulViewModel.State<*>) {
        requireView().progressBar.gone()
        // Error only switches to the error view. Empty, NetworkError and NoConnectionError first
        // show their matching message. Any other state does nothing beyond hiding the progress
        // bar.
        when (state) {
            is StatefulViewModel.State.Error -> {
                showErrorView()
            }
            is StatefulViewModel.State.Empty -> {
                showEmptyDataToast()
                showErrorView()
            }
            is StatefulViewModel.State.NetworkError -> {
                showNetworkError()
                showErrorView()
            }
            is StatefulViewModel.State.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> Unit
        }
    }

    private fun showErrorView() {
        // The message is shown only when there is nothing to display. For example, if five
        // departures are listed and a details request fails with a network error, the message
        // appears but the five rows stay visible.
        if (shouldShowErrorView()) {
            requireView().errorMessageTextView.visible()
            requireView().recyclerView.gone()
        }
    }

    /**
     * Called on each success, which restores the list after an earlier error.
     */
    private fun hideErrorView() {
        requireView().errorMessageTextView.gone()
        requireView().recyclerView.visible()
    }

    private fun shouldShowErrorView() = mDeparturesAdapter.itemCount == 0
}

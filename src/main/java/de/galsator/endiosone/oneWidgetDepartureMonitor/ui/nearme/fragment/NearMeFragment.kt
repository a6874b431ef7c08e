/*
 * Shows the stations near a given position as a list: once the activity exists, the coordinates
 * from the navigation arguments become a request to NearMeViewModel, and each state it emits
 * either fills NearMeAdapter or hides the spinner and reports the problem. The adapter is built
 * before the state is observed, so a Success delivered at once is not lost through the null-safe
 * update. A station click opens its details screen. A favourite-icon click stores the station
 * through preferences scoped to the shared main view model's widget id.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.DepartureMonitorPreferences
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.MainViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.adapter.NearMeAdapter
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.viewmodel.NearMeViewModel

import kotlinx.android.synthetic.main.fragment_departure_monitor_near_me.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class NearMeFragment : Fragment(R.layout.fragment_departure_monitor_near_me),
    KoinComponent, NearMeAdapter.NearMeItemClickListener {
    /**
     * Nullable until initViews runs; every use goes through a safe call, so updates or item counts
     * requested earlier are skipped.
     */
    private var nearMeAdapter: NearMeAdapter? = null
    private val args: NearMeFragmentArgs by navArgs()
    private val secondaryColor: Int by lazy {
        ThemeComponent.commonColors.secondary
    }
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: NearMeViewModel by viewModel()
    /**
     * Resolved lazily, so the first read, when initViews builds the adapter, fixes the widget id
     * it is created for.
     */
    private val preferences: DepartureMonitorPreferences by inject {
        parametersOf(mainViewModel.widgetId)
    }

    companion object {
        private const val NEAR_ME_RADIUS = 1000
        private const val MAX_RESULTS = 100
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeToViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the adapter and the state observer already exist when
        // loading starts.
        getNearbyStops(args.latitude, args.longitude)
    }

    private fun initViews() {
        nearMeAdapter = NearMeAdapter(preferences, this)

        progressBar.indeterminateTintList = ColorStateList.valueOf(secondaryColor)

        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(TileItemDecoration())
        recyclerView.adapter = nearMeAdapter
    }

    /**
     * Shows the spinner; the matching hide happens in the observer, for success and for every
     * other state alike.
     */
    private fun getNearbyStops(latitude: String, longitude: String) {
        progressBar?.visible()

        val nearbyStationsBody = NearbyStationsBody()
        nearbyStationsBody.nearbyStationsPostRequest =
            NearbyStationsBody.NearbyStationsPostRequest(
                latitude = latitude,
                longitude = longitude,
                radius = NEAR_ME_RADIUS,
                maxNumber = MAX_RESULTS
            )

        viewModel.loadNearbyStations(nearbyStationsBody)
    }

    private fun subscribeToViewModel() {
        // Success means the request went through, so the error view is hidden and the list
        // replaced; every other state is routed to handleError.
        viewModel.state().observe(viewLifecycleOwner, { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    progressBar?.gone()

                    hideErrorView()

                    nearMeAdapter?.updateData(state.data)
                }

                else -> handleError(state)
            }
        })
    }

    private fun navigateToDetailsScreen(id: String, name: String) {
        findNavController().navigate(
            NearMeFragmentDirections
                .nearMeToStationDetails(name, id)
        )
    }

    /**
     * The spinner is hidden for any non-success state; only the listed error states add a message,
     * and all of them ask for the error view.
     */
    private fun handleError(state: StatefulViewModel.State<*>) {
        progressBar?.gone()
        when (state) {
            is StatefulViewModel.State.Error -> showErrorView()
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

    /**
     * True only with an existing adapter holding no items; a null adapter gives null, which is not
     * 0.
     */
    private fun shouldShowErrorView() = nearMeAdapter?.itemCount == 0

    private fun showErrorView() {
        // Earlier results stay on screen after a failed reload: for example, with 5 stations
        // listed, an Empty state shows the toast but keeps the list visible.
        if (!shouldShowErrorView()) return
        errorMessageTextView.visible()
        recyclerView.gone()
    }

    private fun hideErrorView() {
        errorMessageTextView.gone()
        recyclerView.visible()
    }

    override fun onItemClicked(item: StationModel) {
        this.navigateToDetailsScreen(item.id, item.name)
    }

    override fun onIconClicked(item: StationModel) {
        // The adapter has already flipped the icon's selected state itself; this only passes the
        // station's id and name on to preferences.
        this.preferences.updateFavoriteStation(item.id, item.name)
    }
}

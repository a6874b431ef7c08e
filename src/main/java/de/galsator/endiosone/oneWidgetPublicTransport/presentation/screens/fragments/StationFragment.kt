/*
 * Shows the departures of one station, using the station name and id from its navigation arguments
 * and a view model shared with the hosting activity. A load starts when the view is created, from
 * the refresh menu item, and on swipe-to-refresh. Each load first turns the swipe spinner on, and
 * the observed result turns it off again. Success fills the list, and the other non-loading
 * results go through the error handler. The error text replaces the list only while the adapter
 * holds no rows, so a failed refresh keeps departures that are already shown. onViewCreated builds
 * the adapter before it observes and loads, because the result callbacks read that adapter.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.DepartureMonitorPostRequest
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.DepartureAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StationFragment : Fragment(R.layout.one_widget_public_transport_fragment_station) {

    private val args: StationFragmentArgs by navArgs()
    private val logTag: String = javaClass.simpleName
    /**
     * Assigned in setUpView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var departuresAdapter: DepartureAdapter

    private val logger: OneLogger by inject()
    /**
     * Koin's sharedViewModel scopes this instance to the hosting activity, so its state outlives
     * this fragment's view.
     */
    private val viewModel: PublicTransportViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        requireView().findViewById<OneTextView>(R.id.addressTextView).text = args.stationName
        setUpView()
        setUpObserver()
        loadDepartures()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by the activity or other fragments, so only this screen's menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.one_widget_public_transport_station_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the refresh id is handled here; every item still goes on to super, and its result
        // is returned.
        when (item.itemId) {
            R.id.public_transport_refresh -> loadDepartures()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpView() {
        departuresAdapter = DepartureAdapter()
        // The item decoration is added once, because setUpView runs once per created view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(
                TileItemDecoration()
            )
            adapter = departuresAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            loadDepartures()
        }
    }

    private fun setUpObserver() {
        // Only NO_CONNECTION raises a toast; every other network state is ignored here.
        viewModel.networkStateLiveData.observe(viewLifecycleOwner, {
            if (it == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        })

        viewModel.departures.observe(viewLifecycleOwner, {
            // Loading does nothing, because loadDepartures already turned the spinner on.
            when (it) {
                is PublicTransportState.Success -> {
                    onDepartureListReady(it.entity)
                }
                is PublicTransportState.Loading -> {
                }
                else -> {
                    // Every state that is neither Success nor Loading ends up here.
                    handleError(it)
                }
            }
        })
    }

    private fun loadDepartures() {
        // Set before the request; onDepartureListReady or handleError clears it when the result
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        val body = DepartureMonitorBody()
        // The request carries only the station id; the station name is used just for the header
        // text.
        body.departureMonitorPostRequest = DepartureMonitorPostRequest(args.stationId)
        viewModel.loadDepartures(body)
    }

    private fun onDepartureListReady(departures: List<DepartureModel>) {
        logger.d(logTag, "We have data: ${departures.size}")
        // Hidden first, so a successful load after an error brings the list back into view.
        hideErrorView()
        departuresAdapter.submitList(departures)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
    }

    private fun handleError(errorState: PublicTransportState<*>) {
        // Cleared for every error variant, Empty included, so the spinner cannot keep spinning
        // after a failed load.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        // Empty and unknown states leave the list and error text as they are.
        when (errorState) {
            is PublicTransportState.Error -> {
                showErrorView()
            }
            is PublicTransportState.Empty -> {
            }
            is PublicTransportState.NetworkError -> {
                // The network and no-connection cases show a message and then, if the list is
                // empty, the error view.
                showNetworkError()
                showErrorView()
            }
            is PublicTransportState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> {
                // no-op
            }
        }
    }

    private fun showErrorView() {
        if (shouldShowErrorView()) {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
    }

    private fun shouldShowErrorView(): Boolean {
        // Example: if an earlier load left 12 rows and a refresh then fails, this returns false
        // and the 12 rows stay visible. With 0 rows it returns true, and the error text replaces
        // the list.
        return departuresAdapter.itemCount == 0
    }
}

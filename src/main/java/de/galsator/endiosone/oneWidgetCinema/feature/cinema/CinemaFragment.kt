/*
 * Shows the cinemas near the current location, using a view model shared with the host activity.
 * When the location LiveData emits a non-null value, a request URL is built from string resources
 * and the coordinates, and the view model is asked to load cinemas. Its state LiveData then drives
 * the loading indicator, the adapter contents and the user messages. The observers are registered
 * in onActivityCreated, which runs after onViewCreated has configured the recycler view, and they
 * are bound to the view lifecycle. Tapping an item navigates through the activity's nav controller
 * to the detail screen.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.cinema

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.CinemaAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaState
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.feature.overview.CinemaOverviewFragmentDirections
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.utils.showLoading
import de.galsator.endiosone.oneWidgetCinema.utils.showMessage

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class CinemaFragment : Fragment(R.layout.one_widget_cinema_fragment_list), KoinComponent {

    /**
     * Koin's sharedViewModel scopes the instance to the activity, so other fragments of the same
     * activity see the same location and cinema state.
     */
    private val viewModel: CinemaViewModel by sharedViewModel()

    // List item adapter.
    private val adapter: CinemaAdapter = CinemaAdapter(false) { _, cinemaModel ->
        navigateToCinemaDetail(cinemaModel)
    }

    /*
        Start initialization.
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observers use viewLifecycleOwner, which only exists once the view has been created,
        // so this call must not move before onViewCreated.
        setupLiveDataListeners()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Add divider between items to the recycler view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(TileItemDecoration())

        // Create layout manager and adapter for recycler view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Hide the error message text view.
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
    }

    private fun setupLiveDataListeners() {
        // Every state except Loading turns the loading indicator off before handling its result.
        viewModel.stateCinemas.observe(viewLifecycleOwner, {
            when (it) {
                is CinemaState.Success -> {
                    showLoading(false)
                    onCinemaListReady(it.entity)
                }
                is CinemaState.Error -> {
                    showLoading(false)
                    onCinemaListFailed(it.error)
                }
                is CinemaState.NetworkError -> {
                    showLoading(false)
                    showNetworkError()
                }
                is CinemaState.NoConnectionError -> {
                    showLoading(false)
                    showNoConnection()
                    // Without a connection, both the no-connection feedback and the generic
                    // empty-state text are shown.
                    showMessage(getString(R.string.widget_empty_state))
                }
                is CinemaState.Loading -> {
                    showLoading(true)
                }
                is CinemaState.Empty -> {
                    showLoading(false)
                    showMessage(getString(R.string.widget_empty_state))
                }
            }
        })

        viewModel.location.observe(viewLifecycleOwner, {
            // Load the cinemas for the new location.
            if (null != it) {
                // The arguments fill the resource's placeholders in this order: user, password,
                // longitude, latitude. Locale.US keeps the decimal point, so a latitude of 52.5 is
                // written as 52.5 rather than 52,5 under a German locale.
                val cinemaUrl = String.format(
                    Locale.US, getString(R.string.one_widget_cinema_get_cinemas_url),
                    getString(R.string.one_widget_cinema_url_user),
                    getString(R.string.one_widget_cinema_url_password),
                    it.longitude,
                    it.latitude
                )

                // Each new non-null location triggers a fresh load, which in turn emits new states
                // to the observer above.
                viewModel.loadCinemas(cinemaUrl)
            }
        })
    }

    /**
     * On success, the adapter's list is replaced with the new one, even when it is empty.
     */
    private fun onCinemaListReady(cinemaDataList: List<CinemaModel>) {
        // Pass the new cinema list to the adapter.
        adapter.swapData(cinemaDataList)

        // Show a hint when no cinemas were found for the location.
        if (cinemaDataList.isEmpty()) {
            // A successful but empty result leaves the list blank and explains this to the user.
            showMessage(getString(R.string.dialog_message_no_cinemas_for_location))
        }
    }

    /**
     * Clears the list first so that no cinemas from an earlier location remain after a failure.
     */
    private fun onCinemaListFailed(error: String?) {
        // Pass empty list to adapter so old information is no longer shown.
        adapter.swapData(emptyList())

        // No cinemas found for location.
        if (null != error && error.startsWith(getString(R.string.one_widget_cinema_no_entry_found_for_prefix))) {
            // Errors starting with the configured prefix are replaced by a readable message. Any
            // other error text, including null, is passed through unchanged.
            showMessage(getString(R.string.one_widget_cinema_no_cinemas_found))
        } else {
            showMessage(error)
        }
    }

    /*
        Implementation
     */
    /**
     * Navigate to the cinema detail dialog fragment.
     * @param cinemaModel Used to initialize all required details for the detail dialog fragment.
     */
    private fun navigateToCinemaDetail(cinemaModel: CinemaModel) {
        // The action comes from the overview's generated directions, so it is resolved from the
        // overview destination in the activity's navigation graph.
        val action: NavDirections =
            CinemaOverviewFragmentDirections.overviewToCinemaDetail(cinemaModel)
        (activity as CinemaMainActivity).getNavController().navigate(action)
    }
}

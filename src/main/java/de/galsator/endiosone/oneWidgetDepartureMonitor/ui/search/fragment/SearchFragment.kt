/*
 * Trimmed search text is sent to the view model as an autocomplete request once typing pauses for
 * a second and the text has at least two characters; shorter text clears the list instead. The
 * view model's state LiveData drives the screen: every state hides the progress bar, then fills
 * the adapter or shows an error. Picking a stop stores its name in the shared main view model's
 * config and navigates to station details with its name and id.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.AutocompleteBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.MainViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.adapter.SearchAddressAdapter
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.viewmodel.SearchViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Milliseconds of typing pause before a search starts; each new edit restarts this wait.
 */
private const val DEBOUNCE_INSERT_SYMBOL_INTERVAL: Long = 1000
/**
 * Compared against the trimmed text, so " a " counts as one character and clears the list rather
 * than searching.
 */
private const val MIN_LENGTH_ADDRESS = 2
/**
 * Upper bound on suggestions asked for in each autocomplete request.
 */
private const val MAX_NUMBER_OF_STATIONS = 10

/**
 * Looks stops up by name as the user types; a chosen stop opens its departures.
 */
class SearchFragment : Fragment(R.layout.fragment_departure_monitor_search), SearchAddressAdapter.AddressClickListener {

    /**
     * Shared with the hosting activity, so its configValues persist across this fragment's views.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: SearchViewModel by viewModel()
    /**
     * Created once per fragment instance and attached again to each new RecyclerView in
     * onViewCreated.
     */
    private val adapter = SearchAddressAdapter(this)
    /**
     * The delayed search launched by the last edit, or null before any edit.
     */
    private var pendingSearch: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        val searchEditText = view.findViewById<OneTextInputEditText>(R.id.searchEditText)
        // Set before the text listener is added, so the restored name fills the field without
        // starting a search.
        searchEditText.setText(mainViewModel.configValues.searchStopName)
        // Each edit cancels the search still waiting, so only the text typed last is looked up.
        searchEditText.doAfterTextChanged { text ->
            pendingSearch?.cancel()
            val input = text?.toString().orEmpty().trim()
            if (input.length < MIN_LENGTH_ADDRESS) {
                // Posts an empty Success, which empties the list; the "nothing found" text stays
                // hidden because the input is too short.
                viewModel.clearStations()
            } else {
                // Tied to the view lifecycle, so a waiting search is cancelled when the view is
                // destroyed.
                pendingSearch = viewLifecycleOwner.lifecycleScope.launch {
                    // The delay suspends and can be cancelled, so a newer edit during this second
                    // stops this search before it runs.
                    delay(DEBOUNCE_INSERT_SYMBOL_INTERVAL)
                    search(input)
                }
            }
        }

        // Observed with the view lifecycle so a recreated view does not add a second observer.
        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
            // Empty also goes through showStations, so a search that found nothing clears the old
            // list.
            when (state) {
                is StatefulViewModel.State.Success -> showStations(state.data)
                is StatefulViewModel.State.Empty -> showStations(emptyList())
                is StatefulViewModel.State.NetworkError -> showNetworkError()
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
                is StatefulViewModel.State.Error -> showError()
            }
        })
    }

    private fun search(input: String) {
        // The progress bar stays visible until the next state reaches the observer.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
        viewModel.loadAutocompleteStations(
            AutocompleteBody(autoCompletePostRequest = AutocompleteBody.AutoCompletePostRequest(input, MAX_NUMBER_OF_STATIONS))
        )
    }

    private fun showStations(stations: List<StationModel>) {
        adapter.submitList(stations)
        // The "nothing found" text is shown only for a search that found nothing.
        val typed = requireView().findViewById<OneTextInputEditText>(R.id.searchEditText).text?.toString()?.trim().orEmpty()
        // Example: "Ha" with no results shows the message, and an empty list after clearing "H"
        // hides it.
        if (stations.isEmpty() && typed.length >= MIN_LENGTH_ADDRESS) {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
        } else {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
        }
    }

    /**
     * Called by the adapter when a row is tapped.
     */
    override fun addressClicked(station: StationModel) {
        // The map's search field shows the stop chosen last.
        mainViewModel.configValues.searchStopName = station.name
        findNavController().navigate(SearchFragmentDirections.searchToStationDetails(station.name, station.id))
    }
}

/*
 * Lets the user search for a station by typing and hands the chosen station to the shared
 * configuration before moving on to the map or route screen. Each edit of at least two characters
 * restarts a 500 ms IdleTimer. When the timer finishes, it asks the shared view model to load
 * autocomplete stations. The fragment observes that LiveData and either swaps the results into
 * AddressAdapter or shows error feedback. A row click writes the station into config, choosing the
 * side by args.origin, then navigates. The keyboard is shown in onActivityCreated and hidden in
 * onDestroyView.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.AutoCompletePostRequest
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.AutocompleteBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.AddressAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.PublicTransportConfigValues
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.StationUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AutocompleteFragment : Fragment(R.layout.one_widget_public_transport_fragment_autocomplete),
        AddressAdapter.AddressClickListener {

    private val logTag = AutocompleteFragment::class.java.simpleName
    private val logger: OneLogger by inject()

    private lateinit var adapter: AddressAdapter

    /**
     * The view model comes from the hosting activity's store, so other fragments of that activity
     * share this instance, its LiveData and its configValues.
     */
    private val viewModel: PublicTransportViewModel by sharedViewModel(
            from = {
                activity as ViewModelStoreOwner
            }
    )

    private val args by navArgs<AutocompleteFragmentArgs>()

    /**
     * This is the same config object that addressClicked writes the chosen station into, so other
     * screens sharing the view model see the change.
     */
    private val config: PublicTransportConfigValues by lazy { viewModel.configValues }

    private val themeService: OneTheme by inject()

    /**
     * This runs after onViewCreated, where addressEditText already got its text and focus, so the
     * keyboard opens on that field.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val inputMethodManager: InputMethodManager? =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(
                requireView().findViewById<OneTextInputEditText>(R.id.addressEditText),
                0
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The prefill happens before the TextWatcher is added further down, so it does not start a
        // search on its own.
        requireView().findViewById<OneTextInputEditText>(R.id.addressEditText).setText(args.editTextString)
        // The origin flag picks the icon and hint here, and later decides in addressClicked which
        // end of the trip the station is stored as.
        if (args.origin) {
            requireView().findViewById<OneTextInputLayout>(R.id.addressLayout)
                    .setStartIconDrawable(R.drawable.one_widget_public_transport_origin)
            requireView().findViewById<OneTextInputLayout>(R.id.addressLayout)
                    .hint = getString(R.string.one_widget_public_transport_hint_origin)
        } else {
            requireView().findViewById<OneTextInputLayout>(R.id.addressLayout)
                    .setStartIconDrawable(R.drawable.one_widget_public_transport_destination)
            requireView().findViewById<OneTextInputLayout>(R.id.addressLayout)
                    .hint = getString(R.string.one_widget_public_transport_hint_destination)
        }

        adapter = AddressAdapter(
                this,
                themeService.attributes.common.colors.primary
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .setBackgroundColor(getAdapterBackgroundColor())

        requireView().findViewById<OneTextInputEditText>(R.id.addressEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Cancelling first restarts the 500 ms wait on every edit, so only the
                        // term present when typing pauses is searched. For example, if "Ber"
                        // becomes "Berl" within 500 ms, only "Berl" is requested.
                        idleTimer.cancel()

                        // Below two characters, the cancelled timer means no search runs and the
                        // list is emptied. Deleting down to "B" therefore shows no rows.
                        if (s.toString().length >= 2) {
                            idleTimer.searchTerm = s.toString()
                            idleTimer.start()
                        } else {
                            adapter.swapData(ArrayList())
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
        requireView().findViewById<OneTextInputEditText>(R.id.addressEditText).requestFocus()

        // initializes observers
        initViewModel()
    }

    private fun getAdapterBackgroundColor(): Int {
        return themeService.attributes.app.background.solid
    }

    /**
     * Clearing the menu removes all items from the toolbar while this screen shows.
     * setHasOptionsMenu(true) in onViewCreated makes this callback run.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The keyboard is hidden using the edit field's window token, so it does not stay open after
     * leaving the screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        inputMethodManager?.hideSoftInputFromWindow(requireView().findViewById<OneTextInputEditText>(
                R.id.addressEditText).windowToken, 0)
    }

    /**
     * Created once per fragment on first edit and reused. It holds the view model rather than the
     * fragment, and the TextWatcher cancels and restarts it.
     */
    private val idleTimer: IdleTimer by lazy { IdleTimer(viewModel) }

    /**
     * The total time and the interval are both 500 ms, so onFinish, which does the real work,
     * fires about half a second after start(). onTick only logs.
     */
    class IdleTimer(private val viewModel: PublicTransportViewModel) :
            CountDownTimer((500).toLong(), (500).toLong()) {

        /**
         * Set just before each start(), so onFinish sends the term from the most recent restart.
         */
        var searchTerm: String = ""

        override fun onTick(millisUntilFinished: Long) {
            Log.d("AutocompleteFragment", "onTick: " + millisUntilFinished)
        }

        override fun onFinish() {
            val body = AutocompleteBody()
            // The typed term is sent together with AUTOCOMPLETE_RESULTS_NUMBER (10). The result
            // arrives through the view model's autocompleteStations LiveData, not as a return
            // value.
            body.autoCompletePostRequest =
                    AutoCompletePostRequest(this.searchTerm,
                            AUTOCOMPLETE_RESULTS_NUMBER)
            viewModel.loadAutocompleteStations(body)
        }

    }

    /**
     * Both branches store the station the same way. args.map only decides whether to go to the map
     * or the route screen, and widgetId is passed on in both cases.
     */
    override fun addressClicked(station: StationItem) {
        if (args.map) {
            StationUtils.setupStationLocationToConfig(args.origin, config, station)
            findNavController().navigate(
                    AutocompleteFragmentDirections.publicTransportAutocompleteToMap(
                            args.widgetId)
            )
        } else {
            StationUtils.setupStationLocationToConfig(args.origin, config, station)
            findNavController().navigate(
                    AutocompleteFragmentDirections.publicTransportAutocompleteToRoute(
                            args.widgetId)
            )
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and are added again
     * when it is recreated. LiveData then replays its latest value, including the last
     * autocomplete state.
     */
    private fun initViewModel() {

        viewModel.networkStateLiveData.observe(viewLifecycleOwner, {
            when (it) {
                // Only NO_CONNECTION gets a reaction; every other network state is ignored here.
                NetworkState.NO_CONNECTION -> showLostConnectionToast()
                else -> Unit
            }
        })

        viewModel.autocompleteStations.observe(viewLifecycleOwner, {
            // Loading leaves the current list and error view untouched.
            when (it) {
                is PublicTransportState.Loading -> {
                }
                is PublicTransportState.Success -> onAutocompleteStationsReady(
                        it.entity)
                else -> handleErrorState(it)
            }
        })
    }


    /**
     * Error, NetworkError and NoConnectionError all go through showErrorView, which replaces the
     * list only when the adapter is empty, so earlier results stay visible after a failed search.
     * Empty clears the list first and then shows a snackbar, so a later error will show the error
     * view.
     */
    private fun handleErrorState(state: PublicTransportState<*>) {

        when (state) {
            is PublicTransportState.Error -> {
                showErrorView()
            }

            is PublicTransportState.Empty -> {
                adapter.swapData(ArrayList())

                Snackbar.make(
                        requireView().findViewById<RecyclerView>(R.id.recyclerView),
                        getString(R.string.one_widget_public_transport_error),
                        Snackbar.LENGTH_LONG
                ).show()
            }
            is PublicTransportState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }

            is PublicTransportState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> Unit
        }
    }

    /**
     * The list is copied into a new ArrayList, so the adapter gets its own list rather than the
     * one held in the state. hideErrorView brings the list back after an earlier error.
     */
    private fun onAutocompleteStationsReady(autocompleteStations: List<StationItem>) {
        hideErrorView()

        val items: MutableList<StationItem> = ArrayList()
        items.addAll(autocompleteStations)

        adapter.swapData(items)
    }

    /**
     * Callers in this fragment pass no text, so the default is used.
     */
    private fun showErrorView(text: String = "") {
        if (shouldShowErrorView()) {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).text = text
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
    }

    /**
     * The error view appears only when no rows are listed.
     */
    private fun shouldShowErrorView(): Boolean {
        return adapter.itemCount == 0
    }

    companion object {

        /**
         * The result count sent with every autocomplete request by IdleTimer.onFinish.
         */
        private const val AUTOCOMPLETE_RESULTS_NUMBER = 10
    }
}

/*
 * Displays a pull-to-refresh, paged list of places near a location and opens a detail screen when
 * a list item is tapped. A refresh picks a location: the device's last known fix if fine-location
 * permission is granted, otherwise the view model's stored location or the configured default. It
 * then asks the view model for places matching the widget's search term. The view model's two
 * LiveData streams both end in showPlacesState: first-page results replace the adapter's items,
 * next-page results are appended, and each success stores the page token that the scroll listener
 * checks before loading more. The SwipeRefreshLayout's refreshing flag serves both as the loading
 * indicator and as the pagination listener's loading check.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.core.google.GoogleKeysInfo
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.oneWidgetPlaces.adapters.NearbyPlacesAdapter
import de.galsator.endiosone.oneWidgetPlaces.adapters.OneWidgetPlacesPaginationListener
import de.galsator.endiosone.oneWidgetPlaces.domain.models.DetailResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.NearMeSearchResult
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlaceState
import de.galsator.endiosone.oneWidgetPlaces.util.openDetailsScreen
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Showing list of nearby places based on the widget's configured search term.
 *
 */
class NearbyPlacesListFragment : PlacesBaseFragment(), KoinComponent {

    /**
     * Created in initViews and read by the item click callback, showPlacesState and
     * shouldShowErrorView.
     */
    private lateinit var nearbyPlacesAdapter: NearbyPlacesAdapter

    /**
     * Assigned in onActivityCreated; only getUserLocation uses it, and that runs from a
     * pull-to-refresh gesture.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private val googleKeysInfo: GoogleKeysInfo by inject()

    override fun layoutId(): Int {
        return R.layout.one_widget_places_nearby_places_list_fragment
    }

    private val logTag: String = NearbyPlacesListFragment::class.java.simpleName

    /**
     * Built from LocationComponent.configLocation on first use. It is used when permission is
     * missing and no location is stored, when the fix is null, or when the location task fails.
     */
    private val defaultLocation: LatLng by lazy {
        LatLng(LocationComponent.configLocation.latitude, LocationComponent.configLocation.longitude)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        initListeners()
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_places_nearby_places_list_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = Navigation.findNavController(
            requireActivity(),
            R.id.nav_host_fragment
        )

        // Navigates to the destination whose id matches the menu item's id; if none matches, the
        // result of super decides.
        return (item.onNavDestinationSelected(navController)
                || super.onOptionsItemSelected(item))
    }

    private fun initViews() {

        // The callback receives the tapped position; positions with no item or no place_id are
        // ignored. getPlaceDetails returns a state directly, and when it returns null the spinner
        // is left on and nothing else happens here.
        nearbyPlacesAdapter = NearbyPlacesAdapter(widgetConfig.tileData.defaultImage, googleKeysInfo = googleKeysInfo) {
                val place_id = nearbyPlacesAdapter.getItem(it)?.place_id
                if (place_id != null) {
                    showLoading(true)

                    val detailState = viewModel.getPlaceDetails(place_id)
                    if (detailState != null) {
                        showLoading(false)

                        setDetailState(detailState)
                    }
                }
            }

        // The same manager instance is handed to the pagination listener, which reads scroll
        // positions from it.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        with(view!!.findViewById<RecyclerView>(R.id.nearbyPlacesFragmentRecyclerView)){
            this.layoutManager = layoutManager
            adapter = nearbyPlacesAdapter
            addItemDecoration(TileItemDecoration())
            addOnScrollListener(object : OneWidgetPlacesPaginationListener(layoutManager) {
                override fun loadMoreItems() {
                    loadItems()
                }

                override fun isLastPage(): Boolean {
                    // A null or empty token means the last response had no further page, so
                    // scrolling loads nothing more.
                    return viewModel.pageToken.isNullOrEmpty()
                }

                override fun isLoading(): Boolean {
                    // Reuses the spinner state, so no extra page is requested while a refresh or
                    // an earlier page load is in progress.
                    return view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)?.isRefreshing?:false
                }
            })
        }

        with(view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)) {
            setOnRefreshListener {
                refreshPlaces()
            }
        }
    }

    private fun loadItems(){
        val pageToken = viewModel.pageToken
        // Repeats the isLastPage check, so a missing token never reaches the view model.
        if(!pageToken.isNullOrEmpty()){
            viewModel.getNearbyPlacesNextPage(pageToken)
        }
    }

    private fun initListeners() {
        with(viewModel) {
            // First-page results replace the list, and next-page results are appended to it.
            stateNearbyPlaces.observe(viewLifecycleOwner, Observer {
                showPlacesState(false, it)
            })

            stateConfigPlacesNextPage.observe(viewLifecycleOwner, Observer {
                showPlacesState(true, it)
            })
        }
    }

    /**
     * Handles the direct result of getPlaceDetails. Error shows only a message and leaves the list
     * in place, while Loading and any other state are ignored.
     */
    private fun setDetailState(state: PlaceState<DetailResult>){
        when (state) {
            is PlaceState.Success -> {
               with(state) {
                   entity.result.openDetailsScreen(requireActivity(), viewModel.widgetId)
               }
            }
            is PlaceState.Error -> {
                showError(state.error)
            }
            is PlaceState.Empty -> {
                showPlacesError()
            }
            is PlaceState.NetworkError -> {
                showPlacesError()
                showNetworkError()
            }
            is PlaceState.NoConnectionError -> {
                showPlacesError()
                showNoConnection()
            }
            else -> {}
        }
    }

    private fun showPlacesState(nextPage: Boolean, state: PlaceState<*>) {
        when (state) {
            is PlaceState.Success -> {
                // Both observed streams are assumed to carry NearMeSearchResult; any other entity
                // type throws here.
                val value = state.entity as NearMeSearchResult

                hidePlacesError()
                showLoading(false)

                if (nextPage) {
                    nearbyPlacesAdapter.addNewElements(value.results)
                } else nearbyPlacesAdapter.replace(value.results)

                // Overwritten after every successful page. A page without next_page_token
                // therefore clears the token and ends pagination.
                viewModel.pageToken = value.next_page_token
            }
            is PlaceState.Error -> {
                // Unlike the other failure branches, Error never swaps the list for the error
                // view.
                showLoading(false)
                showError(state.error)
            }
            is PlaceState.Empty -> {
                showPlacesError()
                showLoading(false)
            }
            is PlaceState.NetworkError -> {
                showLoading(false)
                showPlacesError()
                showNetworkError()
            }
            is PlaceState.NoConnectionError -> {
                showLoading(false)
                showPlacesError()
                showNoConnection()
            }
            is PlaceState.Loading -> {
                showLoading(true)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        with(view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)) {
            isRefreshing = show
        }
    }

    private fun showPlacesError() {
        // The error view replaces the list only when the adapter is empty. A failed next-page load
        // therefore keeps the items already shown.
        if (shouldShowErrorView()) {
            with(view!!.findViewById<RecyclerView>(R.id.nearbyPlacesFragmentRecyclerView)) {
                gone()
            }
            with(view!!.findViewById<OneTextView>(R.id.errorMessageTextView)) {
                visible()
            }
        }
    }

    /**
     * Hides the error related view.
     */
    private fun hidePlacesError() {
        with(view!!.findViewById<RecyclerView>(R.id.nearbyPlacesFragmentRecyclerView)) {
            visible()
        }
        with(view!!.findViewById<OneTextView>(R.id.errorMessageTextView)) {
            gone()
        }
    }

    private fun shouldShowErrorView() = nearbyPlacesAdapter.itemCount == 0

    private fun getNearbyPlaces(location: LatLng) {
        // An empty searchTerm counts as absent. For example, searchTerm "" with searchTerm1 "cafe"
        // searches for "cafe", and if both are empty no request is made.
        val searchTerm = if(widgetConfig.searchTerm.isNullOrEmpty()) null else widgetConfig.searchTerm
        val term = searchTerm ?: widgetConfig.searchTerm1
        if(!term.isNullOrEmpty()){
            viewModel.getNearbyPlaces(location, term)
        }
    }

    private fun refreshPlaces() {
        // With permission the device location is used. Without it the search runs right away on a
        // stored or default location.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
            getUserLocation()
        else {
            getNearbyPlaces(
                viewModel.lastLocation.value
                    ?: defaultLocation
            )
        }
    }

    private fun getUserLocation() {
        try {
            // The listener is bound to the activity, so it is dropped when the activity stops.
            fusedLocationProviderClient.lastLocation
                .addOnCompleteListener(requireActivity(), OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val lastLocation = task.result
                        // The task can succeed with a null result when no fix is cached, so the
                        // default location is used instead.
                        val location = if (lastLocation != null)
                            LatLng(lastLocation.latitude, lastLocation.longitude)
                        else defaultLocation

                        // Posted so that refreshPlaces can fall back to it later.
                        viewModel.lastLocation.postValue(location)

                        getNearbyPlaces(location)
                    } else {
                        // On failure the default is only stored; no search is started for this
                        // refresh.
                        viewModel.lastLocation.postValue(defaultLocation)
                        task.exception?.let { logMessage(it) }
                    }
                })
        } catch (error: SecurityException) {
            logMessage(error)
        }
    }

    /**
     * Logs the exception's localized message together with its stack trace.
     * @param exception Exception object.
     */
    private fun logMessage(exception: Exception) {
        // Exceptions without a localized message are not logged.
        exception.localizedMessage?.let {
            logger.e(logTag, it, exception.fillInStackTrace())
        }
    }

}

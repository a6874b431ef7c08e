/*
 * Shows places found near a location for a search term as clustered markers on a map, with a
 * horizontal list of saved searches above it. onViewCreated restores the term, starts the MapView,
 * wires the search views and observes saved searches. getMapAsync later leads to onMapReady, which
 * builds the clusterer and observes location and results. Each trigger (saved-list change, IME
 * search, list click, camera idle) updates currentSearchTerm or target and calls executeSearch.
 * Results return through stateNearbyPlaces to handleNearbyPlaces. Info-window clicks open place
 * details or zoom into a cluster.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager

import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.oneWidgetPlaces.adapters.OneWidgetPlacesMapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetPlaces.adapters.OneWidgetPlacesSearchesListAdapter
import de.galsator.endiosone.oneWidgetPlaces.domain.models.DetailResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.NearMeSearchResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SavedSearch
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SearchResult
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlaceState
import de.galsator.endiosone.oneWidgetPlaces.util.openDetailsScreen
import de.galsator.endiosone.oneWidgetPlaces.util.OneWidgetPlacesMapItemRenderer

import org.koin.core.KoinComponent

/**
 * The fragment is itself the listener for saved-search list clicks, map readiness, camera idle,
 * marker and map clicks, and both kinds of cluster info-window click.
 */
class NearbyPlacesMapFragment : PlacesBaseFragment(),
    OneWidgetPlacesSearchesListAdapter.PreviousSearchClickListener,
    OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener,
    ClusterManager.OnClusterItemInfoWindowClickListener<SearchResult>,
    ClusterManager.OnClusterInfoWindowClickListener<SearchResult>,
    KoinComponent {
    private val logTag = NearbyPlacesMapFragment::class.java.simpleName
    /**
     * Resolved lazily from the root Koin scope; it supplies only the search bar colors in
     * initSearchViews.
     */
    private val themeService: OneTheme by getKoin().rootScope.inject()
    /**
     * Built with this fragment as listener, so list taps reach onItemClicked and onItemDelete; it
     * also holds selectedPosition, which the saved-list observer keeps in range.
     */
    private val searchResultAdapter = OneWidgetPlacesSearchesListAdapter(this)
    override fun layoutId() = R.layout.one_widget_places_fragment_map
    /**
     * Center for the next search, set by the lastLocation observer and by onCameraIdle; while
     * null, executeSearch falls back to viewModel.lastLocation.value.
     */
    private var target: LatLng? = null
    /**
     * Term used by every search; a blank value makes executeSearch do nothing, and it survives
     * recreation through onSaveInstanceState.
     */
    private var currentSearchTerm: String = ""
    /**
     * Null until onMapReady runs.
     */
    private var map: GoogleMap? = null

    /**
     * Set on marker click and cleared on map click; this code only writes it.
     */
    private var selectedMarker: Marker? = null
    /**
     * Assigned only in setUpClusterer, so any use before onMapReady would throw.
     */
    private lateinit var clusterManager: ClusterManager<SearchResult>
    private lateinit var clusterRenderer: OneWidgetPlacesMapItemRenderer


    /**
     * The term is restored before initSearchViews so the field shows it, and subscribeToViewModel
     * runs last so its first executeSearch sees the restored term.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentSearchTerm = savedInstanceState?.getString(CURRENT_SEARCH_TERM) ?: ""
        setHasOptionsMenu(true)
        initMap(savedInstanceState)
        initSearchViews()
        subscribeToViewModel()
    }

    companion object {
        private const val CURRENT_SEARCH_TERM = "currentSearchTerm"
        /**
         * Zoom used when the camera moves to a new user location.
         */
        private const val DEFAULT_ZOOM = 14f
        /**
         * Closer zoom used when a cluster's info window is tapped.
         */
        private const val CLUSTER_ITEMS_ZOOM = 19f

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_places_nearby_places_map_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Items whose id matches a navigation destination navigate there; other items fall back to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController =
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        return (item.onNavDestinationSelected(navController)
                || super.onOptionsItemSelected(item))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(CURRENT_SEARCH_TERM, currentSearchTerm)
        super.onSaveInstanceState(outState)
    }

    /**
     * Forwarded by hand because the MapView gets its lifecycle calls from this fragment.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }

    private fun subscribeToViewModel() {
        // Whenever the saved list changes, a selection of -1 or one past the end is reset to 0.
        // The selected saved search fills an empty current term, and the current term is run again.
        viewModel.savedSearchesLiveData.observe(viewLifecycleOwner) { savedSearches ->
            searchResultAdapter.setData(savedSearches)
            // Example: with 3 saved searches, onSaveClicked sets selectedPosition to 3; if the
            // next list has 4 entries, 3 is kept and selects the newest one, and if it still has
            // 3, the position resets to 0.
            if (searchResultAdapter.selectedPosition == -1 || searchResultAdapter.selectedPosition >= savedSearches.size) {
                searchResultAdapter.selectedPosition = 0
            }
            searchResultAdapter.notifyDataSetChanged()
            // Only a blank term is filled, so a restored or typed term wins over the list
            // selection.
            if (currentSearchTerm.isBlank()) {
                savedSearches.getOrNull(searchResultAdapter.selectedPosition)?.let {
                    currentSearchTerm = it.name
                }
            }
            // Runs on every emission; executeSearch itself skips when there is no usable location
            // or term.
            executeSearch()
        }
    }

    /**
     * Maps the state of a place-details lookup; success opens the details screen for the current
     * widgetId, and any other unmatched state, such as Loading or Empty, shows the generic error.
     */
    private fun setDetailState(state: PlaceState<DetailResult>) {
        when (state) {
            is PlaceState.Success -> {
                state.entity.result.openDetailsScreen(requireActivity(), viewModel.widgetId)
            }
            is PlaceState.Error -> {
                showError(state.error)
            }
            is PlaceState.NetworkError -> {
                showNetworkError()
            }
            is PlaceState.NoConnectionError -> {
                showNoConnection()
            }
            else -> showError(getString(R.string.message_generic_error))
        }
    }


    private fun initMap(
        savedInstanceState: Bundle?
    ) {
        // The MapView receives the saved state and is handed the view lifecycle owner for its
        // later lifecycle calls.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        // Needed to get the map to display immediately.
        requireView().findViewById<MapView>(R.id.mapView).onResume()
        // A failed initialization is only logged; getMapAsync below still runs.
        try {
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }
        // Calls back onMapReady on this fragment when the map is available.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)
    }

    private fun initSearchViews() {
        // The search bar is only made visible here; nothing in this code hides it.
        if (widgetConfig.showSearchBar) {
            requireView().findViewById<ConstraintLayout>(R.id.searchLayout).visible()
        }
        // The toolbar's solid background color is applied only when the theme defines one.
        themeService.attributes.toolbar.colorsBackground?.let {
            val backgroundColor = it.solid
            requireView().findViewById<ConstraintLayout>(R.id.searchLayout)
                .setBackgroundColor(backgroundColor)
        }
        requireView().findViewById<OneTextView>(R.id.save)
            .setTextColor(themeService.attributes.common.colors.secondary)
        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).adapter =
            searchResultAdapter
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView).requestFocus()
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView)
            .setText(currentSearchTerm)

        // Only the IME search action starts a search, using the trimmed text; other actions return
        // false so the default handling continues.
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView)
            .setOnEditorActionListener { view, actionId, _ ->
                return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentSearchTerm = view.text.toString().trim()
                    executeSearch()
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }
        requireView().findViewById<OneTextView>(R.id.save).setOnClickListener { this.onSaveClicked() }
    }

    private fun hideKeyboard() {
        // Checked first because requireActivity and requireView throw when the fragment is
        // detached or has no view.
        if (activity != null && view != null) {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        }
    }

    /**
     * Saves the typed term when it is new; the comparison is exact, so "Cafe" and "cafe" count as
     * different. No search starts here; the new term is searched when the saved-list observer next
     * emits.
     */
    private fun onSaveClicked() {
        val searchValue =
            requireView().findViewById<OneTextInputEditText>(R.id.searchTextView).text
                .toString().trim()
        //clear the edit text box in all cases.
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView).text?.clear()
        if (searchValue.isNotEmpty()) {
            val existingItem =
                searchResultAdapter.getCurrentList().firstOrNull { it.name == searchValue }
            if (existingItem == null) {
                //detect added item, automatically jump to it.
                currentSearchTerm = searchValue
                saveSearchedItem(searchValue)
                // Points one past the current end, which becomes the new item's index only if the
                // next list is longer.
                searchResultAdapter.selectedPosition = searchResultAdapter.getItemCount()
            }
        }
    }

    private fun executeSearch() {
        // This local shadows the field, preferring the map center over the last known location.
        val target = target ?: viewModel.lastLocation.value
        // A location with latitude or longitude exactly 0.0 is skipped, e.g. (0.0, 13.4) starts no
        // search.
        if (target != null
            && target.latitude != 0.0 && target.longitude != 0.0 && currentSearchTerm.isNotBlank()
        ) {
            // Hidden again in handleNearbyPlaces once any result state arrives.
            requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
            viewModel.getNearbyPlaces(target, currentSearchTerm)
        }
    }

    /**
     * Builds the clusterer before observing results, so the lateinit fields exist when
     * showSearchResultsOnMap runs. Each location update sets target and animates the camera; the
     * camera then goes idle, and onCameraIdle searches around the new center.
     */
    override fun onMapReady(map: GoogleMap?) {
        logger.d(logTag, "onMapReady")
        this.map = map
        map?.clear()
        setUpClusterer()
        // This observer uses the fragment itself as lifecycle owner, unlike the results observer
        // below.
        viewModel.lastLocation.observe(this) { latLng ->
            target = latLng
            this.map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM))
        }
        viewModel.stateNearbyPlaces.observe(viewLifecycleOwner) { state ->
            handleNearbyPlaces(state)
        }
        // Only enable the my-location layer when fine location permission is granted
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Show the current location in Google Map
            map?.isMyLocationEnabled = true
        }
    }

    /**
     * The progress bar is hidden after every state, Loading included.
     */
    private fun handleNearbyPlaces(state: PlaceState<NearMeSearchResult>) {
        when (state) {
            is PlaceState.Success -> {
                showSearchResultsOnMap(state.entity)
            }
            is PlaceState.Empty -> {
                showEmptyDataToast()
            }
            is PlaceState.Error -> {
                showError(state.error)
            }
            is PlaceState.Loading -> {
            }
            is PlaceState.NetworkError -> {
                showNetworkError()
            }
            is PlaceState.NoConnectionError -> {
                showNoConnection()
            }
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
    }


    /**
     * Nothing happens when the place has no place_id or the view model returns no details state.
     */
    override fun onClusterItemInfoWindowClick(searchedPlace: SearchResult) {
        val placesId = searchedPlace.place_id
        placesId?.let {
            val placeDetailsState = viewModel.getPlaceDetails(placesId)
            placeDetailsState?.let {
                setDetailState(it)
            }
        }
    }

    /**
     * Zooms to the first item's position at CLUSTER_ITEMS_ZOOM so the cluster's markers spread
     * apart.
     */
    override fun onClusterInfoWindowClick(cluster: Cluster<SearchResult>?) {
        cluster?.items?.firstOrNull()?.let {
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(it.position, CLUSTER_ITEMS_ZOOM))
        }
    }

    /**
     * Both marker collections get their own info window adapter, and the map routes info windows
     * and their clicks through the cluster manager. Camera idle, marker and map clicks go to this
     * fragment instead, which is why onMarkerClick shows info windows itself.
     */
    private fun setUpClusterer() {
        // Initialize the manager with the context and the map.
        clusterManager = ClusterManager<SearchResult>(requireContext(), map)
        // Custom info windows for single markers and for clusters.
        clusterManager.markerCollection.setOnInfoWindowAdapter(
            OneWidgetPlacesMapItemInfoWindowAdapter(
                requireContext()
            )
        )
        clusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(
            OneWidgetPlacesMapItemInfoWindowAdapter(
                requireContext()
            )
        )
        clusterManager.setOnClusterItemInfoWindowClickListener(this)
        clusterManager.setOnClusterInfoWindowClickListener(this)

        // Point the map's listeners at the cluster manager and this fragment.
        map?.setInfoWindowAdapter(clusterManager.markerManager)
        map?.setOnInfoWindowClickListener(clusterManager)
        map?.setOnCameraIdleListener(this)
        map?.setOnMarkerClickListener(this)
        map?.setOnMapClickListener(this)
        // Created after the manager because it needs it, then installed as the manager's renderer.
        clusterRenderer = OneWidgetPlacesMapItemRenderer(requireContext(), map, clusterManager)
        clusterManager.renderer = clusterRenderer
    }

    private fun showSearchResultsOnMap(nearMeSearchResult: NearMeSearchResult) {
        if (map != null) {
            // Old items are removed and reclustered before the renderer gets the new results.
            clusterManager.clearItems()
            clusterManager.cluster()
        }
        clusterRenderer.updateClusterItem(nearMeSearchResult.results)
    }


    /**
     * Runs a search for the tapped saved term without changing selectedPosition.
     */
    override fun onItemClicked(itemView: View, searchText: String) {
        currentSearchTerm = searchText
        executeSearch()
    }

    override fun onItemDelete(savedSearch: SavedSearch) {
        deleteSearchedItems(savedSearch)
    }

    override fun onMapClick(latLng: LatLng?) {
        selectedMarker = null
    }

    /**
     * Returning true consumes the click, so the map skips its default camera move and info window;
     * the info window is shown here instead.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        selectedMarker = marker
        marker?.showInfoWindow()
        return true
    }

    /**
     * Fires whenever the camera stops, after user panning or the location animation, and searches
     * again around the new center.
     */
    override fun onCameraIdle() {
        this.target = map?.cameraPosition?.target
        executeSearch()
    }


}

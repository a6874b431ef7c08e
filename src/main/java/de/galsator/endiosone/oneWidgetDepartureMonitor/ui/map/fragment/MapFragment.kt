/*
 * Shows a Google Map of nearby stations, loads them for wherever the camera rests, and leads on to
 * search, station details, favorites and a near-me screen. onViewCreated sets up the search field
 * and the MapView, and getMapAsync later hands the map to onMapReady. onMapReady centers on the
 * configured location, builds the cluster manager and renderer, asks for location permission and
 * starts observing MapViewModel. The user location, a permission denial or each camera idle calls
 * getStopsForLocation, which shows the progress bar and sends a request. The observed state either
 * feeds the stations to the renderer or hides the bar and shows a message. clusterManager and
 * clusterRenderer exist only after onMapReady, so every loading path has to start after it.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Task
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneEditText
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.MainViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.adapter.MapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.viewmodel.MapViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.utils.DepartureMonitorClusterItemRenderer
import kotlin.math.abs
import kotlin.math.min
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class MapFragment : Fragment(R.layout.fragment_departure_monitor_map),
    KoinComponent,
    OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener,
    ClusterManager.OnClusterItemInfoWindowClickListener<StationModel> {

    companion object {
        /**
         * Zoom used for the first camera position and when the camera is animated to the user's
         * last location.
         */
        private const val DEFAULT_ZOOM = 16f
        /**
         * Zoom at or above which the search radius stays at MIN_RADIUS. In onCameraIdle the radius
         * is MIN_RADIUS times (1 + whole zoom levels below this value).
         */
        private const val MAX_ZOOM = 18f
        private const val MIN_RADIUS = 500

        /**
         * Meters, as returned by Location.distanceBetween. A camera that rests closer than this to
         * the selected station loads nothing new.
         */
        private const val MIN_DISTANCE = 10f

        private const val MAX_RESULTS = 100
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
    }


/*<editor-fold desc="Properties">*/
    private val logger: OneLogger by inject()
    private val logTag = MapFragment::class.java.simpleName

    private val secondaryColor by lazy { ThemeComponent.commonColors.secondary }
    /**
     * Initial camera target, and the fallback when permission is denied or the near-me location
     * cannot be read.
     */
    private val mDefaultLocation by lazy { LatLng(LocationComponent.configLocation.latitude, LocationComponent.configLocation.longitude) }

    /**
     * Camera position at the last recluster. It stays null until the first camera idle.
     */
    private var previousCameraPosition: CameraPosition? = null
    /**
     * Set by a marker tap and cleared by a map tap. onCameraIdle uses it to skip reloading when
     * the camera has centered on that marker.
     */
    private var selectedMarker: Marker? = null
    /**
     * Radius in meters sent with each request. Every camera idle recomputes it from the zoom
     * before loading.
     */
    private var nearbyStationRadius = 2000

    /**
     * Assigned in onActivityCreated. getUserLocation and the near-me menu item use it.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private var map: GoogleMap? = null
    /**
     * Both are lateinit and assigned in setUpClusterer, which runs in onMapReady. Touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var clusterManager: ClusterManager<StationModel>
    private lateinit var clusterRenderer: DepartureMonitorClusterItemRenderer

    /**
     * Activity-scoped view model. Here it only supplies the stop name that prefills the search
     * field.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: MapViewModel by viewModel()
/*</editor-fold>*/

/*<editor-fold desc="Lifecycle">*/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
        initViews()
        initMap(savedInstanceState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView needs lifecycle events forwarded by hand. Low memory is forwarded here because
        // the view may already be gone, hence the safe calls.
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }
/*</editor-fold>*/

/*<editor-fold desc="Initialization">*/
    private fun initViews() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).indeterminateTintList = ColorStateList.valueOf(secondaryColor)
        val searchTextView = requireView().findViewById<OneEditText>(R.id.searchTextView)
        searchTextView.text = Editable.Factory.getInstance().newEditable(mainViewModel.configValues.searchStopName)
        // Of the four callbacks, only a tap on the text area does anything: it opens the search
        // screen.
        requireView().findViewById<OneEditText>(R.id.searchTextView).setOnEditTextClickListener(object : OneEditText.OneEditTextClickListenerAdapter {
            override fun onTextAreaClicked() {
                findNavController().navigate(R.id.oneWidgetDepartureMonitorSearchFragment)
            }

            override fun onFocusChanged(hasFocus: Boolean) {
            }

            override fun onDrawableClicked() {
            }

            override fun onTextCleared() {
            }
        })
    }

    private fun initMap(savedInstanceState: Bundle?) {
        requireView().findViewById<MapView>(R.id.mapView).also {
            // onCreate receives the saved state so the MapView can restore itself. onResume is
            // also called directly here, besides handing the view to followLifecycle with the view
            // lifecycle owner.
            it.onCreate(savedInstanceState)
            it.followLifecycle(viewLifecycleOwner)
            it.onResume()
        }

        try {
            // A failure here is only logged, and getMapAsync below still runs.
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }

        // Asynchronous. The map arrives in onMapReady.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)
    }
/*</editor-fold>*/

/*<editor-fold desc="Api Calls">*/
    private fun getStopsForLocation(location: LatLng) {
        // Drops the shown items before the new request. The progress bar stays visible until the
        // state observer hides it on success or error.
        clusterManager.clearItems()
        val pbLoading: ProgressBar? = requireView().findViewById<ProgressBar>(R.id.progressBar)
        pbLoading?.visible()

        val body = NearbyStationsBody()
        // Coordinates go as strings, with the current radius and a cap of MAX_RESULTS stations.
        body.nearbyStationsPostRequest = NearbyStationsBody.NearbyStationsPostRequest(location.latitude.toString(), location.longitude.toString(), nearbyStationRadius, MAX_RESULTS)
        viewModel.loadNearbyStations(body)
    }

    private fun subscribeToViewModel() {
        // Bound to the view lifecycle and started in onMapReady, so the renderer already exists
        // when a Success state arrives.
        viewModel.state().observe(viewLifecycleOwner, { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    onNearbyStationListReady(state.data)
                }
                else -> handleError(state)
            }
        })
    }

    private fun onNearbyStationListReady(data: List<StationModel>) {
        logger.d(logTag, "We have data: " + data.size)

        // Clears the renderer cache and passes each station to the renderer. cluster() then
        // recomputes what is drawn. An empty list still reaches this point and hides the progress
        // bar.
        clusterRenderer.cleanCache()
        data.forEach {
            clusterRenderer.updateClusterItem(it)
        }
        clusterManager.cluster()

        requireView().findViewById<ProgressBar>(R.id.progressBar)?.gone()
    }

    /**
     * Hides the progress bar for every non-success state. States not listed here show no message.
     */
    private fun handleError(state: StatefulViewModel.State<*>) {
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.gone()
        when (state) {
            is StatefulViewModel.State.Error -> {
                showError()
            }
            is StatefulViewModel.State.Empty -> {
                showEmptyDataToast()
            }
            is StatefulViewModel.State.NetworkError -> {
                showNetworkError()
            }
            is StatefulViewModel.State.NoConnectionError -> {
                showNoConnection()
            }
            else -> Unit
        }
    }
/*</editor-fold>*/

/*<editor-fold desc="Map">*/
    override fun onMapReady(googleMap: GoogleMap?) {
        logger.d(logTag, "onMapReady")

        map = googleMap
        // Order matters here. The clusterer must exist before getLocationPermission, because a
        // granted permission leads to getStopsForLocation, which uses clusterManager.
        map?.clear()
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM))
        setUpClusterer()

        getLocationPermission()
        subscribeToViewModel()
    }

    override fun onMapClick(point: LatLng?) {
        // map tapped: forget the earlier selected marker
        selectedMarker = null
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        selectedMarker = marker
        // Returning false keeps the map's default marker handling, which opens the info window and
        // centers the camera on the marker. The following camera idle then finds the target near
        // the selected station and loads nothing.
        return false
    }

    override fun onClusterItemInfoWindowClick(model: StationModel) {
        model.run {
            // The station details screen receives the tapped station's name and id.
            val mapToStationDetails = MapFragmentDirections.mapToStationDetails(this.name, this.id)
            findNavController().navigate(mapToStationDetails)
        }
    }

    override fun onCameraIdle() {
        // Reclusters only on the first idle or after a zoom change. A plain pan skips this but
        // still reaches the reload below.
        if (previousCameraPosition == null || previousCameraPosition!!.zoom != map?.cameraPosition?.zoom) {
            previousCameraPosition = map?.cameraPosition
            clusterManager.cluster()
        }

        map?.cameraPosition?.target?.let { target ->
            selectedMarker?.let { selectedMarker ->
                if (selectedMarker.tag != null) {
                    if (selectedMarker.tag is ClusterItem) {
                        val result = FloatArray(1)
                        // The tag is read as the station. A missing latitude or longitude counts
                        // as 0.0.
                        val selectedItem: StationModel = selectedMarker.tag as StationModel
                        Location.distanceBetween(
                            target.latitude, target.longitude,
                            selectedItem.latitude?.toDouble() ?: 0.0,
                            selectedItem.longitude?.toDouble() ?: 0.0,
                            result
                        )

                        // camera barely moved away from the selected station: keep the current results
                        if (result[0] < MIN_DISTANCE) {
                            return
                        }
                    }
                }
            }

            map?.cameraPosition?.let {
                logger.e(logTag, "zoom: " + it.zoom)
                // Example: zoom 14.3 gives 18 − 14.3 = 3.7, truncated to 3, so the radius is 500 +
                // 3·500 = 2000. A zoom of 18 or more gives 0 and a 500 m radius.
                val zoomDifference = abs(MAX_ZOOM - min(it.zoom, MAX_ZOOM)).toInt()
                logger.e(logTag, "zoomDifference: " + zoomDifference)
                nearbyStationRadius = MIN_RADIUS + zoomDifference * MIN_RADIUS
                logger.e(logTag, "current radius: " + nearbyStationRadius)
            }
            // Loads around the camera center with the radius just computed.
            getStopsForLocation(target)
        }
    }

    private fun setUpClusterer() {
        clusterManager = ClusterManager<StationModel>(requireContext(), map)

        val clusterManagerAdapter = MapItemInfoWindowAdapter(requireContext())
        // One adapter serves single markers and clusters alike. The map's own adapter and
        // info-window click listener are then delegated to the cluster manager, so these
        // collection adapters are used and item clicks reach onClusterItemInfoWindowClick.
        clusterManager.markerCollection.setOnInfoWindowAdapter(clusterManagerAdapter)
        clusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(clusterManagerAdapter)
        clusterManager.setOnClusterItemInfoWindowClickListener(this)

        map?.setInfoWindowAdapter(clusterManager.markerManager)
        map?.setOnInfoWindowClickListener(clusterManager)
        // Marker taps come straight to this fragment, not to the cluster manager, so
        // selectedMarker can be recorded.
        map?.setOnMarkerClickListener(this)
        map?.setOnMapClickListener(this)
        map?.setOnCameraIdleListener(this)
        // The renderer needs the finished manager and is then installed as its renderer.
        clusterRenderer = DepartureMonitorClusterItemRenderer(requireContext(), map, clusterManager)
        clusterManager.renderer = clusterRenderer
    }
/*</editor-fold>*/

/*<editor-fold desc="Location">*/
    private fun navigateToNearMeScreen(latitude: String, longitude: String) {
        // Coordinates are passed to the near-me screen as strings.
        val mapToNearMe = MapFragmentDirections.mapToNearMe(latitude, longitude)
        findNavController().navigate(mapToNearMe)
    }

    private fun getLocationPermission() {
        logger.d(logTag, "getLocationPermission()")
        // If granted, the my-location layer is enabled and the last location is fetched. Otherwise
        // the answer arrives asynchronously in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            logger.d(logTag, "PERMISSION_GRANTED")
            map?.isMyLocationEnabled = true
            getUserLocation()
        } else {
            requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        logger.d(logTag, "onRequestPermissionsResult requestCode: " + requestCode)
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // An empty result array, as when the request is interrupted, counts as a denial
                // and loads stations around the default location.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    logger.d(logTag, "PERMISSION_GRANTED")
                    map?.isMyLocationEnabled = true
                    getUserLocation()
                } else {
                    getStopsForLocation(mDefaultLocation)
                }
                return
            }
        }
    }

    private fun getUserLocation() {
        try {
            // The listener is tied to the activity. On success with a null location nothing is
            // requested here, and the camera stays on the default location.
            fusedLocationProviderClient.lastLocation.addOnCompleteListener(
                    requireActivity()
            ) { task: Task<Location?> ->
                if (task.isSuccessful) {
                    val lastKnownLocation: Location? = task.result
                    lastKnownLocation?.let { result ->
                        val lastLatLng = LatLng(result.latitude, result.longitude)
                        // Loads first, then animates. When the animation ends, onCameraIdle runs
                        // again with a radius computed from the zoom.
                        getStopsForLocation(lastLatLng)
                        map?.run {
                            animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, DEFAULT_ZOOM))
                        }
                    }
                } else {
                    task.exception?.let {
                        logMessage(it)
                    }
                }
            }
        } catch (securityException: SecurityException) {
            // Thrown when the location permission is missing; it is only logged.
            logMessage(securityException)
        }
    }

    private fun logMessage(exception: Exception) {
        // An exception without a message is not logged at all.
        exception.localizedMessage?.let {
            logger.e(logTag, it, exception.fillInStackTrace())
        }
    }
/*</editor-fold>*/

/*<editor-fold desc="Menu">*/
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.departure_monitor_menu_map, menu)

        var menuItem = menu.findItem(R.id.oneWidgetDepartureMonitorFavoritesFragment)
        // The icon is wrapped so the tint can apply on all API levels. Favorites and near-me are
        // tinted the same way.
        var wrapDrawable = DrawableCompat.wrap(menuItem.icon)
        DrawableCompat.setTint(wrapDrawable, secondaryColor)
        menuItem.icon = wrapDrawable

        menuItem = menu.findItem(R.id.oneWidgetDepartureMonitorNearMeFragment)
        wrapDrawable = DrawableCompat.wrap(menuItem.icon)
        DrawableCompat.setTint(wrapDrawable, secondaryColor)
        menuItem.icon = wrapDrawable

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.oneWidgetDepartureMonitorNearMeFragment){
            // On success with a null location nothing happens. Only a failed task, or a request
            // refused for a missing location permission, falls back to the default location.
            try {
                // Unlike getUserLocation, this listener is not tied to the activity.
                fusedLocationProviderClient.lastLocation.addOnCompleteListener { task: Task<Location?> ->
                    if (task.isSuccessful) {
                        task.result?.let { result ->
                            logger.e(logTag, "received location successfully")
                            navigateToNearMeScreen(result.latitude.toString(), result.longitude.toString())
                        }
                    } else {
                        task.exception?.let {
                            logMessage(it)
                        }
                        navigateToNearMeScreen(mDefaultLocation.latitude.toString(), mDefaultLocation.longitude.toString())
                    }
                }
            } catch (securityException: SecurityException) {
                logMessage(securityException)
                navigateToNearMeScreen(mDefaultLocation.latitude.toString(), mDefaultLocation.longitude.toString())
            }
            // Handled whatever the location outcome, so the item never falls through to navigation
            // by menu id.
            return true
        }

        // Any other item navigates to the destination whose id matches the menu item id, if the
        // nav graph has one.
        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
    }
/*</editor-fold>*/
}

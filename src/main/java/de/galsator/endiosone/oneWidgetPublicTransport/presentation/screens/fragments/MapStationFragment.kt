/*
 * Shows nearby public transport stations as clustered markers on a map and lets the user pick an
 * origin and a destination before opening the route screen. Startup is staged: onViewCreated asks
 * the view model for supported point types, and only when they arrive are the MapView, deeplink
 * and text fields set up. onMapReady then wires clustering, observes nearby stations, draws any
 * pending directions and starts the location lookup. Each camera idle re-clusters on zoom change
 * and reloads stations around the camera target. Selections are written into the shared view
 * model's config, which the autocomplete and route screens read.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.google.maps.android.PolyUtil
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.NearbyStationsPostRequest
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.NearbystationsBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DirectionsRoute
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.MapItemInfoAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.MapItemRenderer
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.PublicTransportConfigValues
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.StationUtils

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment implements the map and cluster listener interfaces itself, so setUpClusterer can
 * register this single instance for every callback.
 */
class MapStationFragment :
    Fragment(R.layout.one_widget_public_transport_fragment_map),
    OnMapReadyCallback,
    ClusterManager.OnClusterItemInfoWindowClickListener<StationItem>,
    ClusterManager.OnClusterItemClickListener<StationItem>,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener,
    ClusterManager.OnClusterClickListener<StationItem> {

    companion object {
        /**
         * Zoom used for the first camera move, for centring on a tapped station and for centring
         * on the user's location.
         */
        private const val DEFAULT_ZOOM = 16F
        /**
         * RADIUS and MAX_RESULTS go unchanged into every nearby-stations request built by
         * getStopsForLocation.
         */
        private const val MAX_RESULTS = 100
        private const val MIN_RADIUS = 1000
        private const val RADIUS = 3000
        /**
         * Request code that onRequestPermissionsResult matches to recognise the fine-location
         * answer.
         */
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
        private const val MAX_ZOOM = 18f
        /**
         * Metres, because Location.distanceBetween reports distances in metres; onCameraIdle
         * compares against it.
         */
        private const val MIN_DISTANCE = 10f
    }

    /**
     * Both are assigned in setUpClusterer from onMapReady; they are only read from the station
     * observer and from listeners registered after that assignment.
     */
    private lateinit var clusterManager: ClusterManager<StationItem>
    private lateinit var clusterRenderer: MapItemRenderer

    private val logTag: String = MapStationFragment::class.java.simpleName
    private val logger by inject<OneLogger>()
    /**
     * Lazily built from LocationComponent's configured location; used as the first camera centre
     * and as the search centre when location permission is denied.
     */
    private val defaultLocation by lazy {
        LatLng(LocationComponent.configLocation.latitude, LocationComponent.configLocation.longitude)
    }

    /**
     * Set when a station marker is tapped and cleared by hideButtons; the origin and destination
     * buttons act on it.
     */
    private var selectedStation: StationItem? = null
    /**
     * Filled only when the camera animation to a tapped station finishes; onCameraIdle uses it to
     * show its info window and to decide whether to skip reloading.
     */
    private var selectedMarker: Marker? = null
    private var googleMap: GoogleMap? = null
    /**
     * Only its zoom is compared, so panning alone does not trigger a re-cluster.
     */
    private var previousCameraPosition: CameraPosition? = null
    /**
     * True only between MapView.onCreate in setupMap and onDestroyView; the lifecycle overrides
     * forward calls to the MapView only while it holds.
     */
    private var mapViewCreated = false

    private val locationProvider by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }
    private val args: MapStationFragmentArgs by navArgs()
    private val colors by inject<Colors.Common>()
    private val viewModel by sharedViewModel<PublicTransportViewModel>()
    /**
     * Because the view model is shared, this config object also carries origin, destination and
     * supported types to the other screens of the flow.
     */
    private val config by lazy { viewModel.configValues }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(config.homeTitle)
        // The observer is registered before the request so the result of the load is delivered to
        // it.
        subscribeToSupportedPointTypes(savedInstanceState)
        requestSupportedPointTypes()
        setCurrentPositionIcon()
        setButtons()
    }

    override fun onResume() {
        super.onResume()
        // A MapView needs its host's lifecycle forwarded, but only after its own onCreate has run.
        if (mapViewCreated) view?.findViewById<MapView>(R.id.mapView)?.onResume()
    }

    override fun onPause() {
        if (mapViewCreated) view?.findViewById<MapView>(R.id.mapView)?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Reset so a recreated view does not forward lifecycle calls before setupMap runs onCreate
        // again.
        if (mapViewCreated) view?.findViewById<MapView>(R.id.mapView)?.onDestroy()
        mapViewCreated = false
        super.onDestroyView()
    }

    private fun subscribeToSupportedPointTypes(savedInstanceState: Bundle?) {
        // Every Success emission stores the types and rebuilds the map and fields; Loading is
        // ignored and all other states go to handleError.
        viewModel.supportedPointTypes.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PublicTransportState.Success -> {
                    val supportedTypes = state.entity.supportedTypes
                    // Stored as a set so writeCurrentLocationToConfig can look up "geo" directly.
                    config.supportedPointTypes = supportedTypes.toHashSet()

                    setupMap(savedInstanceState)
                    // Runs before the text fields are set up, so the deeplink destination written
                    // to config is what the destination field shows.
                    handleDeeplink()
                    setupOriginEditText()
                    setupDestinationEditText()
                    setDestinationArrow()
                }

                is PublicTransportState.Loading -> Unit

                else -> handleError(state)
            }
        }
    }

    private fun requestSupportedPointTypes() {
        viewModel.getSupportedPointTypes()
    }

    private fun handleDeeplink() {
        // Uses the current location as origin and the deeplink coordinates as destination,
        // formatted longitude first: lon 13.4, lat 52.5 gives id "13.4,52.5", which also becomes
        // the name when the street is empty.
        viewModel.deeplinkPayload?.let { deeplinkPayload ->
            selectCurrentLocation()
            config.destinationId = "${deeplinkPayload.lon},${deeplinkPayload.lat}"
            config.destinationType = "geo"
            config.destinationStationName = deeplinkPayload.street.takeIf { it.isNotEmpty() }
                ?: "${deeplinkPayload.lon},${deeplinkPayload.lat}"
        }
    }

    private fun setupOriginEditText() {
        val originEditText = requireView().findViewById<OneTextInputEditText>(R.id.originTextView)

        // Deferred with post so the text is set after the current layout pass; the view is looked
        // up again inside the runnable.
        originEditText.post {
            requireView().findViewById<OneTextInputEditText>(R.id.originTextView)
                ?.setText(config.originStationName)
        }

        // Opens autocomplete prefilled with the field's current text, with origin = true.
        originEditText.setOnClickListener {
            val originText = requireView().findViewById<OneTextInputEditText>(R.id.originTextView)?.text.toString()

            goToAutocomplete(originText, true)
        }

        // The end icon exists only when setCurrentPositionIcon enabled it via
        // config.useCurrentPosition.
        requireView().findViewById<OneTextInputLayout>(R.id.originLayout).setEndIconOnClickListener {
            selectCurrentLocation()
        }
    }

    private fun selectCurrentLocation() {
        // Without permission this only requests it; the grant path in onRequestPermissionsResult
        // loads nearby stops but does not write an origin.
        if (isFineLocationPermissionGranted()) {
            // lastLocation can deliver null when no fix is cached; then config and the field stay
            // unchanged.
            locationProvider.lastLocation?.addOnSuccessListener { location ->
                location?.let {
                    writeCurrentLocationToConfig(location)
                }
            }
        } else {
            requestFineLocationPermission()
        }
    }

    private fun writeCurrentLocationToConfig(location: Location) {
        // The current position is written as origin only if the server listed "geo" as a supported
        // type; otherwise an error message is shown.
        if (config.supportedPointTypes.contains("geo")) {
            config.originStationName = getString(R.string.one_widget_public_transport_current_location)
            // Longitude before latitude, the same order used for the deeplink destination id.
            config.originId = "${location.longitude},${location.latitude}"
            config.originType = "geo"

            requireView().findViewById<OneTextInputEditText>(R.id.originTextView)
                .setText(config.originStationName)
        } else {
            showError(getString(R.string.one_widget_public_transport_server_doesnt_support_geo_point))
        }
    }

    private fun setupDestinationEditText() {
        val destinationEditText = requireView().findViewById<OneTextInputEditText>(R.id.destinationTextView)

        destinationEditText.post {
            requireView().findViewById<OneTextInputEditText>(R.id.destinationTextView)
                ?.setText(config.destinationStationName)
        }

        destinationEditText.setOnClickListener {
            val destinationText =
                requireView().findViewById<OneTextInputEditText>(R.id.destinationTextView)?.text.toString()

            goToAutocomplete(destinationText, false)
        }
    }

    private fun setupMap(savedInstanceState: Bundle?) {
        // onResume is called by hand right after onCreate because the fragment may already be
        // resumed by the time the point types arrive, and its own onResume skipped the MapView
        // while mapViewCreated was false.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        mapViewCreated = true
        requireView().findViewById<MapView>(R.id.mapView).onResume()

        try {
            // Initialisation failures are only printed; getMapAsync is still called.
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Delivers the map asynchronously to onMapReady.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        // Stored first because setUpClusterer passes googleMap to the ClusterManager and renderer.
        googleMap = map
        setUpClusterer()
        // Starting view; getUserLocation later animates to the real position when one is
        // available.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM))

        // Each station of a Success result is handed to the renderer's updateClusterItem, then
        // cluster() redraws the markers.
        viewModel.nearbyStations.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PublicTransportState.Success -> {
                    state.entity.forEach { station ->
                        clusterRenderer.updateClusterItem(station)
                    }

                    clusterManager.cluster()
                }

                is PublicTransportState.Loading -> Unit

                else -> handleError(state)
            }
        }

        // Only a lost connection produces feedback, as a toast; every other network state is
        // ignored.
        viewModel.networkStateLiveData.observe(this) { state ->
            when (state) {
                NetworkState.NO_CONNECTION -> {
                    showLostConnectionToast()
                }
                else -> Unit
            }
        }

        // Read once rather than observed; the route is drawn if present and the directions are
        // cleared afterwards whatever the state, so the same result is not handled again.
        viewModel.directions.value?.let { state ->
            when (state) {
                is PublicTransportState.Success -> drawRoute(state.entity)
                is PublicTransportState.Loading -> Unit
                else -> handleError(state)
            }

            viewModel.clearDirections()
        }

        // With permission the my-location layer is enabled and the position fetched; otherwise the
        // answer arrives in onRequestPermissionsResult.
        if (isFineLocationPermissionGranted()) {
            googleMap?.isMyLocationEnabled = true
            getUserLocation()
        } else {
            requestFineLocationPermission()
        }
    }

    private fun setButtons() {
        // Both buttons share the theme's secondary colour and start hidden until
        // onClusterItemClick shows them.
        val color = colors.secondary

        requireView().findViewById<FloatingActionButton>(R.id.originButton).backgroundTintList = ColorStateList.valueOf(color)
        requireView().findViewById<FloatingActionButton>(R.id.originButton).setOnClickListener {
            // Does nothing unless a station is selected; writes it to config as origin through
            // StationUtils and shows its name.
            selectedStation?.let {
                StationUtils.setupStationLocationToConfig(true, config, it)
                requireView().findViewById<OneTextInputEditText>(R.id.originTextView).setText(it.name)
                setDestinationArrow()
            }
        }
        requireView().findViewById<FloatingActionButton>(R.id.originButton).gone()

        requireView().findViewById<FloatingActionButton>(R.id.destinationButton).backgroundTintList = ColorStateList.valueOf(color)
        requireView().findViewById<FloatingActionButton>(R.id.destinationButton).setOnClickListener {
            // Same as the origin button, with the selected station written as destination instead.
            selectedStation?.let {
                StationUtils.setupStationLocationToConfig(false, config, it)
                requireView().findViewById<OneTextInputEditText>(R.id.destinationTextView).setText(it.name)
                setDestinationArrow()
            }
        }
        requireView().findViewById<FloatingActionButton>(R.id.destinationButton).gone()
    }

    private fun setCurrentPositionIcon() {
        // The end icon mode follows config.useCurrentPosition: custom icon when true, none
        // otherwise.
        if (requireView().findViewById<OneTextInputLayout>(R.id.originLayout) != null) {
            if (config.useCurrentPosition) {
                requireView().findViewById<OneTextInputLayout>(R.id.originLayout)
                    .setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
            } else {
                requireView().findViewById<OneTextInputLayout>(R.id.originLayout)
                    .setEndIconMode(TextInputLayout.END_ICON_NONE)
            }
        }
    }

    private fun setDestinationArrow() {
        if (requireView().findViewById<OneTextInputLayout>(R.id.destinationLayout) != null) {
            requireView().findViewById<OneTextInputLayout>(R.id.destinationLayout).setEndIconOnClickListener {
                // Navigation to the route screen happens only when both origin and destination
                // names are non-empty.
                if (config.originStationName.isNotEmpty() && config.destinationStationName.isNotEmpty()) {
                    goToRoute()
                }
            }
        }
    }

    fun goToAutocomplete(
        text: String,
        origin: Boolean
    ) {
        // Passes the field text, which field is being edited and the widget id from this
        // fragment's arguments.
        val action = MapStationFragmentDirections.publicTransportMapStationToAutocomplete(
            text,
            origin,
            true,
            args.widgetId
        )

        findNavController().navigate(action)
    }

    fun goToRoute() {
        val action = MapStationFragmentDirections.publicTransportMapStationToRoute(args.widgetId)

        findNavController().navigate(action)
    }

    /**
     * Opens the station screen with the station's name and id for the tapped info window.
     */
    override fun onClusterItemInfoWindowClick(station: StationItem) {
        val action = MapStationFragmentDirections.publicTransportMapStationToMap(station.name, station.id, args.widgetId)
        findNavController().navigate(action)
    }

    /**
     * Shows the choice buttons, remembers the station and centres on it at DEFAULT_ZOOM.
     */
    override fun onClusterItemClick(station: StationItem): Boolean {
        requireView().findViewById<FloatingActionButton>(R.id.originButton).visible()
        requireView().findViewById<FloatingActionButton>(R.id.destinationButton).visible()
        selectedStation = station
        googleMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                    .zoom(DEFAULT_ZOOM)
                    .target(station.position)
                    .build()
            ),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    // Fetched from the renderer only after the animation ends, so onCameraIdle can
                    // show this marker's info window and skip reloading.
                    selectedMarker = clusterRenderer.getMarker(station)
                }

                override fun onCancel() {
                }
            }
        )

        // Returning true marks the click as handled by this listener.
        return true
    }

    override fun onClusterClick(cluster: Cluster<StationItem>?): Boolean {
        hideButtons()

        // Returning false lets the ClusterManager continue its own handling of the cluster click
        // after the selection is cleared.
        return false
    }

    override fun onMapClick(latLng: LatLng?) {
        hideButtons()
    }

    /**
     * Clearing the selection makes the next camera idle reload stations around the new target.
     */
    private fun hideButtons() {
        requireView().findViewById<FloatingActionButton>(R.id.originButton)?.gone()
        requireView().findViewById<FloatingActionButton>(R.id.destinationButton)?.gone()
        selectedStation = null
        selectedMarker = null
    }

    override fun onCameraIdle() {
        // Re-clusters on the first idle and after every zoom change; the position is stored to
        // compare against next time.
        if (previousCameraPosition == null || previousCameraPosition?.zoom != googleMap?.cameraPosition?.zoom) {
            previousCameraPosition = googleMap?.cameraPosition
            clusterManager.cluster()
        }

        // If the selected marker is under 10 m from the camera target, as right after centring on
        // a tapped station, the current stations are kept; otherwise they are cleared and reloaded
        // around the target.
        googleMap?.cameraPosition?.target?.let { target ->
            selectedMarker?.showInfoWindow()
            val selectedStation = selectedMarker?.tag
            if (selectedStation is ClusterItem) {
                // The tag passed the ClusterItem check and is treated as the StationItem set by
                // the renderer.
                val station = selectedStation as StationItem
                val distance = floatArrayOf(0f)
                Location.distanceBetween(
                    target.latitude,
                    target.longitude,
                    station.latitude.toDouble(),
                    station.longitude.toDouble(),
                    distance
                )
                // Keep the current stations while the camera is still close to the selected marker
                if (distance[0] < MIN_DISTANCE) return@let
            }

            // Items are removed before the request; the nearbyStations observer fills the map
            // again when the result arrives.
            clusterManager.clearItems()
            getStopsForLocation(target)
        }
    }

    private fun setUpClusterer() {
        clusterManager = ClusterManager(requireContext(), googleMap)

        val infoWindowAdapter = MapItemInfoAdapter(requireContext())
        clusterManager.markerCollection.setOnInfoWindowAdapter(infoWindowAdapter)
        clusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(infoWindowAdapter)
        clusterManager.setOnClusterItemInfoWindowClickListener(this)
        clusterManager.setOnClusterItemClickListener(this)
        clusterManager.setOnClusterClickListener(this)
        // The map hands info windows, info window clicks and marker clicks to the ClusterManager,
        // which dispatches them to this fragment's cluster listeners; map clicks and camera idle
        // come here directly.
        googleMap?.setInfoWindowAdapter(clusterManager.markerManager)
        googleMap?.setOnInfoWindowClickListener(clusterManager)
        googleMap?.setOnMapClickListener(this)
        googleMap?.setOnCameraIdleListener(this)
        googleMap?.setOnMarkerClickListener(clusterManager)

        clusterRenderer =
            MapItemRenderer(
                requireContext(),
                googleMap,
                clusterManager
            )
        // The custom renderer replaces the ClusterManager's default one before any items are
        // clustered.
        clusterManager.setRenderer(clusterRenderer)
    }

    private fun drawRoute(routes: List<DirectionsRoute>) {
        // Every step of every leg of every route is decoded from the encoded polyline format and
        // drawn as its own red line with round caps and joints.
        routes.forEach { element ->
            element.legs.forEach { legElement ->
                legElement.steps.forEach { stepElement ->
                    val polyline = PolyUtil.decode(stepElement.polyline.points)
                    val options = PolylineOptions()
                        .addAll(polyline)
                        .width(8f)
                        .color(Color.RED)
                        .endCap(RoundCap())
                        .jointType(JointType.ROUND)
                    googleMap?.addPolyline(options)
                }
            }
        }

        // Only the first route's bounds frame the camera, with 100 px padding.
        val bounds = LatLngBounds(routes.first().bounds.southwest.toLatLng(), routes.first().bounds.northeast.toLatLng())
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
    }

    private fun getStopsForLocation(location: LatLng) {
        // The request carries latitude and longitude as strings plus RADIUS and MAX_RESULTS.
        val body = NearbystationsBody()
        body.nearbyStationsPostRequest = NearbyStationsPostRequest(
            location.latitude.toString(),
            location.longitude.toString(),
            RADIUS,
            MAX_RESULTS
        )

        viewModel.loadNearbyStations(body)
    }

    private fun handleError(state: PublicTransportState<*>) {
        // Empty results and unlisted states show nothing; the three error kinds each get their own
        // message.
        when (state) {
            is PublicTransportState.Error -> showError()
            is PublicTransportState.Empty -> Unit
            is PublicTransportState.NetworkError -> showNetworkError()
            is PublicTransportState.NoConnectionError -> showNoConnection()
            else -> Unit
        }
    }

    private fun isFineLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Any other request code is ignored. An empty result array means the request was cancelled
        // and is treated like a denial, so stops are loaded around the default location.
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    googleMap?.isMyLocationEnabled = true
                    getUserLocation()
                } else {
                    getStopsForLocation(defaultLocation)
                }
            }
        }
    }

    private fun getUserLocation() {
        try {
            // The listener is bound to the activity, so the Tasks API drops it when the activity
            // stops. A successful non-null fix loads stops there and centres the camera; failures
            // are logged.
            locationProvider.lastLocation?.addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    task.result?.let {
                        val lat = task.result.latitude
                        val lon = task.result.longitude
                        val currentLocation = LatLng(lat, lon)
                        getStopsForLocation(currentLocation)
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, DEFAULT_ZOOM))
                    }
                } else {
                    task.exception?.let { logger.e(logTag, it.localizedMessage ?: "Fused Location Provider error.") }
                }
            }
        } catch (e: SecurityException) {
            // Thrown if location permission is missing at call time; it is logged and no location
            // is fetched.
            logger.e(logTag, e.localizedMessage ?: "Fused Location Provider error.")
        }
    }

    private fun requestFineLocationPermission() {
        // Fragment.requestPermissions routes the answer to this fragment's
        // onRequestPermissionsResult under the given request code.
        requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
    }
}

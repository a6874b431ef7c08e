/*
 * Shows a city-guide tour on a Google map, either as an overview of the whole route or as a walk
 * that leads the user from station to station. When the map is ready, the tour is loaded through
 * the view model, and its stations are drawn as tinted markers tagged with their station. Fused
 * location updates feed checkDistance, which opens a station's detail screen once the user walks
 * into its radius and then moves on to the next station. Routes come back through
 * viewModel.directions and are drawn as polylines. Location access goes through
 * PermissionsDispatcher, so the annotated methods must be reached via their generated
 * WithPermissionCheck calls.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.appolica.interactiveinfowindow.InfoWindow
import com.appolica.interactiveinfowindow.InfoWindowManager
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.PolyUtil
import com.google.maps.android.ui.IconGenerator

import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions.DirectionRoute
import de.galsator.endiosone.oneWidgetCityGuide.interfaces.WindowInfoListener
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.CityGuideStationDetailsActivity
import de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel.CityGuideState
import de.galsator.endiosone.oneWidgetCityGuide.util.CityGuideHelper
import de.galsator.endiosone.oneWidgetCityGuide.util.DEFAULT_ZOOM
import de.galsator.endiosone.oneWidgetCityGuide.util.ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE
import de.galsator.endiosone.oneWidgetCityGuide.util.ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE

import org.koin.android.ext.android.inject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class CityGuideMapFragment : CityGuideBaseFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private val themeService: OneTheme by inject()
    /**
     * Resolved lazily, on first use, from the injected theme. It tints the buttons, the marker
     * icons and the route lines.
     */
    private val tintColor by lazy { themeService.attributes.common.colors.secondary }
    private val args by navArgs<CityGuideMapFragmentArgs>()

    /**
     * Overview mode shows the whole tour route and the overview menu, and skips proximity checks.
     * navigate() switches it off for good.
     */
    private var isOverView = false
    private var map: GoogleMap? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var mIconGenerator: IconGenerator
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    private lateinit var markerBackground: ImageView
    private lateinit var pinIcon: ImageView
    private lateinit var numberView: OneTextView
    /**
     * Holds the single station whose marker is currently removed under an open info window, so
     * that restoreMarker can redraw it.
     */
    private var hiddenStation: CityGuideStation? = null
    private var infoFragment: WindowInfoFragment? = null
    /**
     * Initialised only when the tour arrives, which is why backClicked checks isInitialized.
     * checkDistance removes each station the user reaches, so an empty list means every station
     * has been visited.
     */
    private lateinit var unOpenedStations: MutableList<CityGuideStation>
    /**
     * Remembers the station opened last, so that staying inside its radius doesn't reopen it on
     * every location update. It is cleared once the user is outside that radius again.
     */
    private var lastOpenedStationID: Int? = null
    private var stations = listOf<CityGuideStation>()
    private var mapInfoWindowFragment: MapInfoWindowFragment? = null
    private val configLocation by lazy {
        LatLng(
            LocationComponent.configLocation.latitude,
            LocationComponent.configLocation.longitude
        )
    }
    /**
     * Starts at the configured location, so onLocationDenied still has a position to mark and
     * centre on when no device fix is available.
     */
    private var myLocation: LatLng? = configLocation
    /**
     * The station currently being walked to. It drives the next-station button and the directions
     * request.
     */
    private var station: CityGuideStation? = null
    private var openedInfoStation: CityGuideStation? = null
    private var requestingLocationUpdates = true
    private var isMuted = false


    override fun layoutId(): Int {
        return R.layout.one_widget_city_guide_map_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        mIconGenerator = IconGenerator(requireContext())
        isOverView = args.isOverview
        // The callback is bound to this fragment's lifecycle, so the system back press shows the
        // exit dialogs only while this screen is active.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            backClicked()
        }
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // A null result carries no locations. Every location in a batch is checked in
                // turn, and only outside overview mode.
                locationResult ?: return
                for (location in locationResult.locations) {
                    if (!isOverView) {
                        checkDistance(location.latitude, location.longitude)
                    }
                }
            }
        }
        locationRequest = LocationRequest().apply {
            // Sets the fastest rate for active location updates. This interval is exact, and your
            // application will never receive updates more frequently than this value.
            fastestInterval = 2500L

            // Sets the desired interval for active location updates. This interval is
            // inexact. You may not receive updates at all if no location sources are available, or
            // you may receive them slower than requested. You may also receive updates faster than
            // requested if other applications are requesting location at a faster interval.
            interval = 5000L

            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun getTourById(tourId: Int) {
        // The tour id is formatted into a query string resource, which the view model sends as the
        // request body.
        val query =
            String.format(getString(R.string.one_widget_city_guide_query_tour_item), tourId)
        viewModel.getTour(CityGuideBody(query))
        // The observer runs each time the selected tour changes. It resets the unvisited list,
        // picks the start station from the navigation arguments and redraws the markers.
        viewModel.selected_tour.observe(viewLifecycleOwner) { tour ->

            // The walk follows the tour's order, as the stations list shows it.
            stations = tour.pointsOfInterests.sortedBy { it.sortOrder }
            unOpenedStations = stations.toMutableList()
            station = stations.firstOrNull { it.id == args.firstStationId }
            addStationsToMap()
            // The map may already be ready when the tour arrives, so the overview route is
            // requested here as well as in onMapReady.
            if (isOverView && stations.isNotEmpty()) {
                getDirections(stations)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        // The sound and location buttons are shown only in walk mode; navigate() makes them
        // visible when switching out of overview.
        if (!isOverView) requireView().findViewById<FloatingActionButton>(R.id.soundOffButton).visible()
        if (!isOverView) requireView().findViewById<FloatingActionButton>(R.id.myLocationButton).visible()
        requireView().findViewById<FloatingActionButton>(R.id.soundOffButton)
            .setBackgroundTintList(ColorStateList.valueOf(tintColor))
        requireView().findViewById<FloatingActionButton>(R.id.myLocationButton)
            .setBackgroundTintList(ColorStateList.valueOf(tintColor))

        val layoutInflater = LayoutInflater.from(context)
        // This view is the template that IconGenerator renders into each marker bitmap. It must be
        // set up here, before addStationToMap runs.
        val markerView = layoutInflater.inflate(R.layout.one_marker_view, null)
        mIconGenerator.setContentView(markerView)
        mIconGenerator.setBackground(null)
        markerBackground = markerView.findViewById(R.id.markerBackground)
        pinIcon = markerView.findViewById(R.id.pinIcon)
        numberView = markerView.findViewById(R.id.clusterNumber)
        // The pin and the number are hidden, so each marker is only the tinted background shape.
        pinIcon.gone()
        numberView.invisible()

        mapInfoWindowFragment =
            childFragmentManager.findFragmentById(R.id.infoWindowMap) as? MapInfoWindowFragment
        mapInfoWindowFragment?.getMapAsync(this)
        mapInfoWindowFragment?.infoWindowManager()?.setWindowShowListener(object :
            InfoWindowManager.WindowShowListener {
            override fun onWindowShowStarted(infoWindow: InfoWindow) {
            }

            override fun onWindowShown(infoWindow: InfoWindow) {
            }

            override fun onWindowHideStarted(infoWindow: InfoWindow) {
            }

            // Closing an info window puts back the marker that onMarkerClick removed under it.
            override fun onWindowHidden(infoWindow: InfoWindow) {
                restoreMarker()
            }
        })

        requireView().findViewById<OneButton>(R.id.nextStationButton).setOnClickListener {
            navigateToNextStation()
        }
        requireView().findViewById<FloatingActionButton>(R.id.soundOffButton).setOnClickListener {
            onMuteSoundClicked()
        }
        requireView().findViewById<FloatingActionButton>(R.id.myLocationButton).setOnClickListener {
            // The generated PermissionsDispatcher wrapper asks for fine location first and only
            // then calls getAndMoveToMyLocation.
            getAndMoveToMyLocationWithPermissionCheck()
        }

        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        // Null directions are ignored. Otherwise every route is drawn on top of what is already on
        // the map.
        viewModel.directions.observe(viewLifecycleOwner) { directions ->
            directions?.let {
                drawRoute(directions.routes)
            }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { handleError(it) }
    }

    override fun onResume() {
        super.onResume()
        // Updates run only while the fragment is resumed. onPause removes the same callback, so no
        // updates arrive in the background.
        if (requestingLocationUpdates) {
            startLocationUpdates()
        }
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    private fun startLocationUpdates() {
        // Results are delivered on the main looper, because checkDistance touches views and starts
        // activities.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun hideMarker(marker: Marker?) {
        if (marker != null) {
            // Only markers tagged with a station are hidden. Only one station is remembered, so a
            // second call replaces the first without drawing it again.
            if (marker.tag is CityGuideStation) {
                hiddenStation = marker.tag as CityGuideStation
                marker.remove()
            }
        }
    }

    fun restoreMarker() {
        if (hiddenStation != null) {
            // Redraws the marker with a fresh icon and the same tag, then clears the slot, so a
            // second call does nothing.
            addStationToMap(hiddenStation!!)
            hiddenStation = null
        }
    }

    override fun setToolBackButtonListener() {
        requireActivity().findViewById<OneToolbar>(R.id.toolbar)
            .setNavigationOnClickListener(View.OnClickListener { backClicked() })
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    @SuppressLint("MissingPermission")
    fun getMyLocation(station: CityGuideStation? = null) {
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                map?.isMyLocationEnabled = true
                if (location != null) {
                    myLocation = LatLng(location.latitude, location.longitude)
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, DEFAULT_ZOOM))
                    if (!isOverView && station != null) {
                        isLastStation(station)
                        getDirection(station, myLocation!!)
                    }
                }
            }
            .addOnFailureListener {
                Toast.makeText(context, it.message.toString(), Toast.LENGTH_LONG).show()
            }

    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    @SuppressLint("MissingPermission")
    fun getAndMoveToMyLocation() {
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                map?.isMyLocationEnabled = true
                if (location != null) {
                    myLocation = LatLng(location.latitude, location.longitude)
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, DEFAULT_ZOOM))
                }
            }
            .addOnFailureListener {
                Toast.makeText(context, it.message.toString(), Toast.LENGTH_LONG).show()
            }

    }

    private fun getDirection(station: CityGuideStation, userLocation: LatLng) {
        // Coordinates are sent as "lat,lng" strings. The request has no waypoints and uses walking
        // mode.
        val origin = "${userLocation.latitude},${userLocation.longitude}"
        val destination =
            "${station.place?.coordinate?.latitude},${station.place?.coordinate?.longitude}"
        isLastStation(station)
        viewModel.loadDirections(
            origin, destination, "",
            "walking"
        )
    }

    /**
     * Requests one walking route through the whole tour. With stations A, B, C and D, the origin
     * is A, the destination is D and the waypoints are "via:B|via:C". The trailing pipe is
     * removed, and in the Directions API a via: prefix marks a pass-through point rather than a
     * stop. With only two stations the waypoint string stays empty.
     */
    private fun getDirections(points: List<CityGuideStation>) {
        val first = points.first()
        val last = points.last()
        val origin = "${first.place?.coordinate?.latitude},${first.place?.coordinate?.longitude}"
        val destination = "${last.place?.coordinate?.latitude},${last.place?.coordinate?.longitude}"
        var stopOverSigns: String = ""
        points.drop(1).dropLast(1).forEach {
            stopOverSigns += "via:${it.place?.coordinate?.latitude},${it.place?.coordinate?.longitude}|"
        }
        if (stopOverSigns.isNotEmpty()) stopOverSigns = stopOverSigns.dropLast(1)
        viewModel.loadDirections(
            origin, destination, stopOverSigns,
            "walking"
        )
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // A zero offset places the info window directly at the marker's anchor.
        val markerSpec = InfoWindow.MarkerSpecification(0, 0)
        if (marker.tag is CityGuideStation) {
            openedInfoStation = marker.tag as CityGuideStation
            infoFragment =
                WindowInfoFragment.newInstance(openedInfoStation!!.title)
            // Restoring before hiding brings back the marker of any window that is still open, so
            // only one marker is ever missing.
            restoreMarker()
            hideMarker(marker)
            val infoWindow = InfoWindow(marker, markerSpec, infoFragment)

            // Toggling opens the window, or closes it if this window is already showing.
            mapInfoWindowFragment?.infoWindowManager()?.toggle(infoWindow, true)

            infoFragment?.navigationClickListener = (object : WindowInfoListener {
                // Navigating closes the window first, which triggers onWindowHidden and so
                // restores the marker.
                override fun onNavigateClicked() {
                    mapInfoWindowFragment?.infoWindowManager()?.hide(infoWindow)
                    openedInfoStation?.let { navigate(it) }
                }

                override fun onInfoClicked() {
                    openedInfoStation?.let { openStationDetail(it) }
                }
            })
        }
        // Returning true consumes the click, so the map doesn't show its default info window or
        // move the camera.
        return true
    }

    /**
     * Runs once the map exists. It clears any old overlays, turns off the built-in location button
     * (the fragment has its own), loads the tour and then requests the user's location. station
     * may still be null here, because the tour loads asynchronously.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        map?.clear()
        if (isOverView && stations.isNotEmpty()) {
            getDirections(stations)
        }
        map?.uiSettings?.isMyLocationButtonEnabled = false
        Log.d(this::class.java.simpleName, "args.tourId: ${args.tourId}")
        getTourById(args.tourId)
        map?.setOnMarkerClickListener(this)
        getMyLocationWithPermissionCheck(station)
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
        // Without permission, a plain marker is placed at myLocation, which is still the
        // configured location unless an earlier fix replaced it.
        map?.addMarker(MarkerOptions().position(myLocation))
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, DEFAULT_ZOOM))

    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNeverAskAgain() {
        showOpenSettingsDialog()
    }

    /**
     * The detail model is handed over through the shared OneDetailService.detailModel field, not
     * as Intent extras. Opening from the info window uses the default of muted, while proximity
     * opening passes the user's mute choice.
     */
    private fun openStationDetail(item: CityGuideStation, isMuted: Boolean = true) {
        OneDetailService.detailModel = (
            CityGuideHelper.getDetailModel(
                item,
                getString(R.string.one_widget_city_guide_start_tour_from_here),
                isMuted,
                viewModel.configValues.tileData.defaultImage
            )
        )
        startActivityForResult(
            Intent(context, CityGuideStationDetailsActivity::class.java),
            ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE -> {
                // The detail screen can ask to start the tour from its station; that station comes
                // back as a parcelable extra. A missing extra reaches navigate(null), which only
                // hides the next-station button.
                if (resultCode == ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE) {
                    val openedStation =
                        data?.getParcelableExtra<CityGuideStation>("ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_BUNDLE")
                    navigate(openedStation)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun navigateToNextStation() {
        // indexOf returns -1 for a null or unknown station, so the walk then starts at
        // stations[0]. With three stations and the current one at index 2, 3 > 3 is false, so the
        // map is redrawn with every marker and no route, and the button is hidden.
        val currentStationIndex = stations.indexOf(station)
        if ((stations.size) > (currentStationIndex + 1)) {
            navigate(stations[currentStationIndex + 1])
        } else {
            map?.clear()
            addStationsToMap()
            requireView().findViewById<OneButton>(R.id.nextStationButton).gone()
        }
    }

    /**
     * Updates the next-station button for the given station. With three stations, index 1 passes 3
     * >= 3, so the button shows and is labelled with stations[2]. Index 2 fails 3 >= 4 but passes
     * 3 >= 3, so the button is hidden and the result is false.
     */
    private fun isLastStation(station: CityGuideStation): Boolean {
        val currentStationIndex = stations.indexOf(station)
        if ((stations.size) >= (currentStationIndex + 2)) {
            requireView().findViewById<OneButton>(R.id.nextStationButton).visible()
            requireView().findViewById<OneButton>(R.id.nextStationButton)
                .text = getNextButtonText(stations[currentStationIndex + 1])
            return false
        } else if ((stations.size) >= (currentStationIndex + 1)) {
            requireView().findViewById<OneButton>(R.id.nextStationButton).gone()
            return false
        } else {
            requireView().findViewById<OneButton>(R.id.nextStationButton).gone()
            return true
        }
    }

    // Opens the first station whose radius the user has just entered.
    private fun checkDistance(userLat: Double, userLon: Double) {
        // firstOrNull is used for its side effects: it stops at the first station that opens.
        // Stations without a coordinate count as not reached, and missing latitude or longitude
        // values become 0.0.
        stations.firstOrNull { item ->
            item.place?.coordinate?.let {
                val results = FloatArray(1)
                Location.distanceBetween(
                    userLat, userLon, it.latitude ?: 0.0, it.longitude
                        ?: 0.0,
                    results
                )
                // Leaving the radius clears lastOpenedStationID, so walking back in opens the
                // station again. A distance exactly equal to the radius matches neither branch and
                // changes nothing.
                if (results[0] > item.radius) {
                    if (item.id == lastOpenedStationID) {
                        lastOpenedStationID = null
                    }
                    false
                } else if (results[0] < item.radius) {
                    if (item.id != lastOpenedStationID) {
                        lastOpenedStationID = item.id
                        openStationDetail(item, isMuted)
                        station = item
                        // Marking the reached station as current and moving on routes the user
                        // straight to the next one, or ends the walk if this was the last.
                        navigateToNextStation()
                        if (unOpenedStations.contains(item)) unOpenedStations.remove(item)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } ?: false
        }
    }

    private fun getNextButtonText(station: CityGuideStation): String {
        return getString(R.string.one_widget_city_exit_got_to_next_station, station.title)
    }

    private fun navigate(station: CityGuideStation?) {
        requireView().findViewById<FloatingActionButton>(R.id.soundOffButton).visible()
        requireView().findViewById<FloatingActionButton>(R.id.myLocationButton).visible()
        // Switching to a station leaves overview mode for good. Clearing the map drops the
        // overview route and markers, and invalidating the menu removes the overview item, because
        // onCreateOptionsMenu only inflates it in overview mode.
        this@CityGuideMapFragment.station = station
        isOverView = false
        map?.clear()
        activity?.invalidateOptionsMenu()
        // The location lookup finishes asynchronously and then requests the route to this station,
        // which is drawn after the markers added below.
        getMyLocationWithPermissionCheck(station)
        if (station != null) {
            addStationsToMap()
            isLastStation(station)
        } else {
            requireView().findViewById<OneButton>(R.id.nextStationButton).gone()
        }
    }

    private fun addStationsToMap() {
        stations.forEach { addStationToMap(it) }
    }

    private fun addStationToMap(item: CityGuideStation) {
        // The tint is applied to the shared template view before it is rendered, because every
        // marker bitmap is drawn from that one view.
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(tintColor))
        item.place?.coordinate?.let { place ->
            val bitmap: Bitmap = mIconGenerator.makeIcon()
            map?.addMarker(
                MarkerOptions().position(
                    LatLng(
                        place.latitude ?: 0.0, place.longitude
                            ?: 0.0
                    )
                )
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            )?.apply {
                // The station tag is what onMarkerClick and hideMarker check to treat this as a
                // station marker.
                tag = item
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isOverView) inflater.inflate(R.menu.one_widget_city_guide_map_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.map_menu_item -> {
                leaveScreen()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun drawRoute(routes: List<DirectionRoute>) {
        if (routes.isNotEmpty()) {
            routes.forEach { route ->
                route.legs.forEach { leg ->
                    leg.steps.forEach { step ->
                        val path = PolyUtil.decode(step.polyline.points)
                        map?.addPolyline(
                            PolylineOptions()
                                .addAll(path.toList())
                                .width(8f)
                                .color(tintColor)
                                .endCap(RoundCap()).jointType(JointType.ROUND)
                        )
                    }
                }
            }
            val latLngBounds =
                LatLngBounds(
                    routes.first().bounds.southwest.toLatLng(),
                    routes.first().bounds.northeast.toLatLng()
                )
            map?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher helper, which calls the granted, denied
        // or never-ask-again method.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The overview leaves at once. During a walk, a finished tour (every station visited) asks
     * whether to continue, and anything else asks for confirmation to exit.
     */
    private fun backClicked() {
        if (isOverView) {
            leaveScreen()
        } else {
            if (::unOpenedStations.isInitialized && unOpenedStations.isEmpty()) showContinueTourDialog()
            else showExitDialog()
        }
    }

    private fun showExitDialog() {
        activity?.runOnUiThread {
            OneDialog(requireContext()).apply {
                setTitle(getString(R.string.one_widget_city_exit_dialog_title))
                setMessage(getString(R.string.one_widget_city_exit_dialog_message))
                setPositiveButton(getString(R.string.one_widget_city_guide_positive)) {
                    leaveScreen()
                }
                setNegativeButton(getString(R.string.one_widget_city_guide_negative)) {
                    dismiss()
                }
                show()
            }
        }
    }

    private fun showContinueTourDialog() {
        activity?.runOnUiThread {
            OneDialog(requireContext()).apply {
                setTitle(getString(R.string.one_widget_city_exit_dialog_title_all_stations_are_seen))

                // Here the positive button keeps the user on the map and the negative button
                // leaves, the opposite of showExitDialog.
                setPositiveButton(getString(R.string.one_widget_city_guide_positive)) {
                    dismiss()
                }
                setNegativeButton(getString(R.string.one_widget_city_guide_negative)) {
                    leaveScreen()
                }
                show()

            }
        }

    }

    fun leaveScreen() {
        findNavController().popBackStack()
    }

    private fun onMuteSoundClicked() {
        // Only the flag and the icon change here. The flag takes effect when checkDistance next
        // opens a station.
        isMuted = !isMuted
        requireView().findViewById<FloatingActionButton>(R.id.soundOffButton)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (isMuted) R.drawable.one_widget_city_guide_volume_off else R.drawable.one_widget_city_guide_volume_on
                )
            )
    }

    private fun showOpenSettingsDialog() {
        activity?.runOnUiThread {
            OneDialog(requireContext()).apply {
                setTitle(getString(R.string.one_widget_city_access_location_title))
                setMessage(getString(R.string.one_widget_city_access_location_message))
                setPositiveButton(getString(R.string.one_widget_city_guide_ok_button)) {
                    navigateToSettings()
                }
                setNegativeButton(getString(R.string.one_widget_city_do_not_allow)) {
                    dismiss()
                }
                show()
            }
        }
    }

    /**
     * Opens this app's system settings page, the only place to grant location after "never ask
     * again".
     */
    fun navigateToSettings() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireActivity().packageName, null)
            requireContext().startActivity(this)
        }
    }

    private fun handleError(value: CityGuideState<*>) {
        // Each error state maps to a shared foundation message. Any other state is ignored.
        when (value) {

            is CityGuideState.Error -> {
                showError()
            }

            is CityGuideState.Empty -> {
                showEmptyDataToast()
            }

            is CityGuideState.NetworkError -> {
                showNetworkError()
            }

            is CityGuideState.NoConnectionError -> {
                showNoConnection()
            }
            else -> {}
        }
    }

}

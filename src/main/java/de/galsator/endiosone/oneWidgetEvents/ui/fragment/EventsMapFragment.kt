/*
 * Shows events from the shared view model as clustered markers on a Google map and centres the
 * camera on the user or on a configured default location. onViewCreated prepares the MapView and
 * asks for the map asynchronously. onMapReady then places the camera, builds the cluster manager
 * and only afterwards starts observing event state, so the cluster manager exists before any
 * events reach it. Location and calendar access go through PermissionsDispatcher: the annotated
 * methods run only after a permission check, and the denial handlers supply a fallback or an error
 * toast.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.ui.onNavDestinationSelected

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager

import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.adapters.OneWidgetEventsMapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventClusterItem
import de.galsator.endiosone.oneWidgetEvents.domain.models.openDetailScreen
import de.galsator.endiosone.oneWidgetEvents.tile.createExportCalendarButtonModel
import de.galsator.endiosone.oneWidgetEvents.ui.EventState
import de.galsator.endiosone.oneWidgetEvents.ui.EventsViewModel
import de.galsator.endiosone.oneWidgetEvents.utils.CalendarUtils
import de.galsator.endiosone.oneWidgetEvents.utils.OneWidgetEventsMapItemRenderer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates the WithPermissionCheck helpers and the two-argument
 * onRequestPermissionsResult used below from the annotated methods.
 */
@RuntimePermissions
class EventsMapFragment : Fragment(
    R.layout.one_widget_events_map_fragment
), KoinComponent, OnMapReadyCallback,
    ClusterManager.OnClusterItemInfoWindowClickListener<EventClusterItem> {

    /**
     * Koin's inject is lazy, so the activity is passed in when calendarUtils is first read, in
     * exportEvent, not when the fragment is built.
     */
    private val calendarUtils: CalendarUtils by inject { parametersOf(activity) }
    private val logger: OneLogger by inject()

    private val logTag = EventsMapFragment::class.java.simpleName
    /**
     * Assigned in setUpClusterer from onMapReady; handleAllEventsSuccess runs only from an
     * observer registered after that call, so the lateinit is always set by then.
     */
    private lateinit var clusterManager: ClusterManager<EventClusterItem>
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * This view model belongs to the activity, so event state, the category filter and export
     * results are shared with sibling fragments.
     */
    private val viewModel: EventsViewModel by sharedViewModel()

    /**
     * Read on first use, from the configured LocationComponent location; it is the fallback camera
     * target whenever no user position is available.
     */
    private val defaultLocation: LatLng
            by lazy {
                LatLng(
                    LocationComponent.configLocation.latitude,
                    LocationComponent.configLocation.longitude
                )
            }

    /**
     * Stays null until onMapReady, so the camera moves written with ?. do nothing before the map
     * exists.
     */
    private var map: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title comes from the tile's widget configuration, not from a string resource.
        activity?.setTitle(viewModel.tileWidgetConfig.tileData.title)

        setHasOptionsMenu(true)

        // MapView needs its lifecycle calls forwarded: onCreate and a first onResume by hand here,
        // the later resume, pause and destroy by followLifecycle.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        requireView().findViewById<MapView>(R.id.mapView).onResume()

        try {
            // A failed initialisation is only logged; the map is still requested below.
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }

        // The map is delivered later to onMapReady on this fragment.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)

        // The observer is tied to the view lifecycle, so it is dropped with the view; both success
        // and failure end in a short toast.
        viewModel.exportToCalendarResultLiveData
            .observe(viewLifecycleOwner, { success ->
                Toast.makeText(
                    context,
                    if (success) {
                        getString(R.string.export_event_to_calendat_success_message)
                    } else {
                        getString(R.string.export_event_to_calendat_error_message)
                    },
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    override fun onMapReady(map: GoogleMap?) {
        logger.d(logTag, "onMapReady")
        this.map = map

        // The camera starts at the default location at zoom 14, so the map has a sensible view
        // before any user position arrives.
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                defaultLocation,
                DEFAULT_ZOOM
            )
        )

        // This must run before the observer below, because a success state uses clusterManager at
        // once.
        setUpClusterer()

        viewModel.stateAllEvents.observe(viewLifecycleOwner, {
            // Loading and Empty change nothing, so any markers already shown stay in place.
            when (it) {
                is EventState.Success -> {
                    handleAllEventsSuccess(it.entity.toMutableList())
                }

                is EventState.Loading -> {
                }

                is EventState.Error -> {
                    showError()
                }

                is EventState.Empty -> {
                }

                is EventState.NetworkError -> {
                    showNetworkError()
                }

                is EventState.NoConnectionError -> {
                    showNoConnection()
                }
            }
        })

        // The generated check calls getMyLocation if the permission is already granted; otherwise
        // it asks, and the answer returns through onRequestPermissionsResult.
        getMyLocationWithPermissionCheck()
    }

    /**
     * Each success emission replaces all markers: items are cleared, rebuilt from events in
     * checked categories that have a position, then reclustered. For example, 5 events with 3 in
     * checked categories, one of them without a position, give 2 markers.
     */
    private fun handleAllEventsSuccess(events: List<Event>) {
        val calendarCheckedEvents =
            events.filter { event ->
                viewModel.isEventBelongCheckedCategory(event)
            }

        clusterManager.clearItems()

        for (event in calendarCheckedEvents) {
            if (event.getPosition() != null) {
                clusterManager.addItem(EventClusterItem(event))
            }
        }

        clusterManager.cluster()
    }

    override fun onClusterItemInfoWindowClick(item: EventClusterItem) {
        // When the fragment is detached, context is null and the tap is ignored.
        context?.let {
            item.event.openDetailScreen(
                it,
                createExportCalendarButtonModel(it)
            )
        }
    }

    /**
     * The map hands info windows, info-window clicks, camera-idle and marker clicks to the cluster
     * manager, so zooming regroups markers and clicks reach onClusterItemInfoWindowClick; single
     * markers and clusters both use the events info window adapter.
     */
    private fun setUpClusterer() {
        clusterManager = ClusterManager(requireContext(), map)

        clusterManager.markerCollection.setOnInfoWindowAdapter(
            OneWidgetEventsMapItemInfoWindowAdapter(requireContext())
        )

        clusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(
            OneWidgetEventsMapItemInfoWindowAdapter(requireContext())
        )

        clusterManager.setOnClusterItemInfoWindowClickListener(this)

        map?.setInfoWindowAdapter(clusterManager.markerManager)

        map?.setOnInfoWindowClickListener(clusterManager)
        map?.setOnCameraIdleListener(clusterManager)
        map?.setOnMarkerClickListener(clusterManager)

        clusterManager.renderer =
            OneWidgetEventsMapItemRenderer(requireContext(), map, clusterManager)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated dispatcher, which calls getMyLocation, exportEvent or
        // the matching denied or never-ask-again handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The lint check is suppressed because the permission is ensured by the generated wrapper
     * before this runs.
     */
    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun getMyLocation() {
        // The blue location layer is turned on only here, once the location permission is held.
        map?.isMyLocationEnabled = true

        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                location?.let {
                    val lng = LatLng(location.latitude, location.longitude)
                    map?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            lng,
                            DEFAULT_ZOOM
                        )
                    )
                }
            }
            .addOnFailureListener {
                // If the location lookup fails, the camera goes back to the default location.
                map?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        defaultLocation,
                        DEFAULT_ZOOM
                    )
                )
            }
    }

    /**
     * Nothing is done; the camera keeps the default position set in onMapReady.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNeverAskAgain() {
        // no op
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                defaultLocation,
                DEFAULT_ZOOM
            )
        )
    }

    @NeedsPermission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    fun exportEvent(event: Event) {
        // The outcome comes back through exportToCalendarResultLiveData, whose observer shows the
        // success or error toast.
        viewModel.exportEventToCalendarWithResult(
            event,
            calendarUtils
        )
    }

    @OnPermissionDenied(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    fun onCalendarPermissionDenied() {
        // A denied calendar permission shows the same message as a failed export.
        Toast.makeText(
            context,
            getString(R.string.export_event_to_calendat_error_message),
            Toast.LENGTH_SHORT
        ).show()
    }

    @OnNeverAskAgain(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    fun onCalendarPermissionNeverAskAgain() {
        // Blocked calendar permission is reported with the same export error toast.
        Toast.makeText(
            context,
            getString(R.string.export_event_to_calendat_error_message),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_events_menu_map, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A menu item whose id matches a navigation destination navigates there; other items fall
        // back to the default handling.
        val handled = item.onNavDestinationSelected(
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        ) || super.onOptionsItemSelected(item)

        return handled
    }

    companion object {
        /**
         * One zoom level is used for every camera move, whether to the default location or to the
         * user's position.
         */
        private const val DEFAULT_ZOOM = 14F
    }
}

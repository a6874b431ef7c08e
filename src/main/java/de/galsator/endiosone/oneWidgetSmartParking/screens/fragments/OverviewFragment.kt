/*
 * Shows the parking spots of one smart parking widget in two places: as clustered markers on a
 * Google map, and as a list inside a bottom sheet. onViewCreated sets up the list, the sheet, the
 * map view and the settings observers. When the map is ready, onMapReady centers the camera,
 * builds the clusterer, wires the free-spots switch and then asks for location permission. Every
 * permission outcome ends in loadData, which asks the shared view model for spots. The view
 * model's parkingSpotsLiveData then drives setParkingSpots, which refreshes the markers, the list
 * and the free-spot count.
 */
package de.galsator.endiosone.oneWidgetSmartParking.screens.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.ClusterManager
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.adapters.OneWidgetSmartParkingSpotAdapter
import de.galsator.endiosone.oneWidgetSmartParking.adapters.SpotClickListener
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingClusterItem
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingQueryBody
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpot
import de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingConfigValues
import de.galsator.endiosone.oneWidgetSmartParking.utils.OneWidgetSmartParkingMapItemRenderer
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own map-ready callback and as the list's click listener, so marker taps and row taps
 * both end in the same detail sheet.
 */
class OverviewFragment : Fragment(R.layout.one_widget_smart_parking_fragment_overview), OnMapReadyCallback,
    SpotClickListener {

    /**
     * Null until setUpClusterer runs inside onMapReady; every use goes through ?. so a spot result
     * that arrives earlier leaves the map empty.
     */
    private var clusterManager: ClusterManager<OneWidgetSmartParkingClusterItem>? = null
    /**
     * Set in onMapReady; camera moves made before that are silently skipped.
     */
    private var map: GoogleMap? = null
    /**
     * Created in onCreate and replaced by an activity-based client in getUserLocation.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Assigned in onViewCreated, so showOverviewSheet and hideOverviewSheet must not be called
     * before the view exists or the lateinit access throws.
     */
    private lateinit var overviewBottomSheetBehaviour: BottomSheetBehavior<LinearLayout>
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1

    companion object {
        /**
         * Zoom level used for every camera move in this fragment.
         */
        private val DEFAULT_ZOOM = 16f
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this spot data and
     * widget config.
     */
    private val viewModel: OneWidgetSmartParkingViewModel by sharedViewModel()
    /**
     * Read once; getUserLocation later writes into its userLocation, so later camera moves use the
     * device position.
     */
    private val tileWidgetConfig: SmartParkingConfigValues by lazy { viewModel.tileWidgetConfig }

    /**
     * Lazy because the adapter needs tileWidgetConfig, which needs the view model and so an
     * attached fragment.
     */
    private val spotAdapter: OneWidgetSmartParkingSpotAdapter by lazy {
        OneWidgetSmartParkingSpotAdapter(this, tileWidgetConfig)
    }

    /**
     * Scoped to this fragment, unlike the shared spot view model.
     */
    private val widgetSettingsViewModel: OneWidgetSettingsViewModel by viewModel()
    /**
     * A single dialog instance is reused; its clusterItem is overwritten before each show.
     */
    private val detailBottomSheet = OneWidgetSmartParkingBottomSheetDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Resets the activity title on every resume, because other screens of the activity may
        // have changed it.
        requireActivity().title = tileWidgetConfig.tileData.title
    }

    /**
     * Fragments toggled with hide/show transactions do not resume, so showing this one again
     * triggers a fresh spot load here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all.
        setHasOptionsMenu(true)

        requireView().findViewById<RecyclerView>(R.id.spotRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = spotAdapter
        }

        overviewBottomSheetBehaviour =
            BottomSheetBehavior.from(requireView().findViewById(R.id.bottom_sheet_overview))
        requireView().findViewById<OneTextView>(R.id.bottomSheetHeaderTitle).text =
            getString(R.string.one_widget_smart_parking_bottom_sheet_title)

        // MapView needs its host to forward lifecycle calls; it gets onCreate with the saved state
        // here and is resumed at once below.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        requireView().findViewById<MapView>(R.id.mapView).onResume()
        try {
            // A failure here is only logged; getMapAsync is still called afterwards.
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            Log.e(OverviewFragment::class.java.simpleName, "Couldn't initialize maps", e)
        }
        // onMapReady arrives asynchronously, so all map-dependent setup is deferred to it.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)

        // Copies the stored filter and categories into the shared settings object and syncs the
        // switch; null values and other settings types are ignored.
        widgetSettingsViewModel.settings.observe(viewLifecycleOwner) {
            if (it != null) {
                Log.d(OverviewFragment::class.java.simpleName, "settingsViewModel: $it")
                if (it is OneWidgetSmartParkingSettings) {
                    OneWidgetSmartParkingSettings.filterFreeSpots = it.filterFreeSpots
                    OneWidgetSmartParkingSettings.chosenCategories = it.chosenCategories
                    requireView().findViewById<OneSwitch>(R.id.freeSpotsSwitch)
                        .isChecked = OneWidgetSmartParkingSettings.filterFreeSpots
                }
            }
        }

        // The boolean says whether saving succeeded; context?.let skips the toast once the
        // fragment is detached.
        widgetSettingsViewModel.savedSettings.observe(viewLifecycleOwner) {
            val message = if (it) {
                getString(R.string.one_widget_smart_parking_settings_saved_success)
            } else {
                getString(R.string.one_widget_smart_parking_settings_saved_error)
            }
            context?.let { context ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        this.map = map
        // Moves without animation to the configured location, so the map has a sensible view
        // before the permission result arrives.
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    tileWidgetConfig.userLocation.latitude,
                    tileWidgetConfig.userLocation.longitude
                ), DEFAULT_ZOOM
            )
        )
        // The clusterer is built before any load can start, so setParkingSpots finds a cluster
        // manager.
        setUpClusterer()

        // Each toggle updates the shared filter, persists it and reloads spots with the new
        // setting.
        requireView().findViewById<OneSwitch>(R.id.freeSpotsSwitch).setOnCheckedChangeListener { _, isChecked ->
            OneWidgetSmartParkingSettings.filterFreeSpots = isChecked
            widgetSettingsViewModel.saveSettings(OneWidgetSmartParkingSettings)
            loadData()
        }

        // Requested last, after the map and clusterer exist, because both permission paths move
        // the camera and load data.
        getLocationPermission()
    }

    private fun getLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Enabling the my-location layer requires the permission, which is why it happens only
            // in the granted branch.
            map?.isMyLocationEnabled = true
            getUserLocation()
        } else {
            // The fragment's own requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // An empty grantResults array means the request was cancelled, and it is treated
                // as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    map?.isMyLocationEnabled = true
                    getUserLocation()
                } else {
                    // Without permission, fall back to the configured location.
                    goToLocation()
                }
            }
        }
    }

    private fun getUserLocation() {
        // Rebuilt from the activity; the client made in onCreate is discarded.
        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
        try {
            val locationResult = fusedLocationClient.lastLocation
            // Bound to the activity, so the listener is removed when the activity stops and no
            // late callback touches a stopped screen.
            locationResult.addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    // Set the map's camera position to the current location of the device.
                    val lastKnownLocation = task.result
                    // The last location can be null when no recent fix exists. The camera then
                    // goes to the configured location.
                    if (lastKnownLocation != null) {
                        // Writes into the shared config object, so the device position replaces
                        // the configured one for every later reader.
                        tileWidgetConfig.userLocation.latitude = lastKnownLocation.latitude
                        tileWidgetConfig.userLocation.longitude = lastKnownLocation.longitude
                    }
                    // goToLocation calls loadData, so each outcome of the location task leads to
                    // exactly one load.
                    goToLocation()
                } else {
                    task.exception?.let {
                        Log.e(
                            OverviewFragment::class.java.simpleName,
                            it.localizedMessage,
                            it.fillInStackTrace()
                        )
                    }
                    goToLocation()
                }
            }
            // Only logs; the complete listener above also fires on failure and already handles the
            // fallback.
            locationResult.addOnFailureListener {
                Log.e(
                    OverviewFragment::class.java.simpleName,
                    it.localizedMessage,
                    it.fillInStackTrace()
                )
            }
        } catch (e: SecurityException) {
            // Thrown if permission is gone at call time; then neither the camera move nor the load
            // happens.
            Log.e(OverviewFragment::class.java.simpleName, e.localizedMessage, e.fillInStackTrace())
        }
    }

    private fun goToLocation() {
        map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    tileWidgetConfig.userLocation.latitude,
                    tileWidgetConfig.userLocation.longitude
                ), DEFAULT_ZOOM
            )
        )
        loadData()
    }

    private fun loadData() {
        // The string resource is a format pattern whose placeholder is filled with the widget id.
        val query = String.format(
            getString(R.string.one_widget_smart_parking_content_query),
            viewModel.widgetId
        )
        Log.d(OverviewFragment::class.java.simpleName, "query: $query")
        viewModel.loadSpots(OneWidgetSmartParkingQueryBody(query))
        // Stays visible until setParkingSpots hides it; if no result is ever emitted, the spinner
        // remains.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
    }

    private fun setUpClusterer() {
        clusterManager = ClusterManager(requireContext(), map)
        // Lets the manager recompute clusters after each pan or zoom.
        map?.setOnCameraIdleListener(clusterManager)
        // Replaces the cluster manager's own marker click handling; what happens depends on the
        // marker's tag, which the renderer sets.
        map?.setOnMarkerClickListener {
            val tag = it.tag
            if (tag is OneWidgetSmartParkingClusterItem) {
                // A single spot marker opens the detail sheet for that spot.
                detailBottomSheet.clusterItem = tag
                detailBottomSheet.show(requireFragmentManager(), "tag")
            } else if (tag is ArrayList<*>) {
                // A cluster marker carries its items; zoom in on the first one.
                val clusterItem = tag.firstOrNull()
                if (clusterItem is OneWidgetSmartParkingClusterItem) {
                    map?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                clusterItem.position.latitude,
                                clusterItem.position.longitude
                            ), DEFAULT_ZOOM
                        )
                    )
                }
            }

            // Returning true consumes the click, which suppresses the map's default centering and
            // info window.
            true
        }
        clusterManager?.let { manager ->
            manager.renderer =
                OneWidgetSmartParkingMapItemRenderer(
                    requireContext(),
                    map,
                    manager,
                    tileWidgetConfig
                )
        }
        // LiveData replays its current value to a new observer; clearing it first keeps an old
        // result from being drawn before the new load returns.
        viewModel.parkingSpotsLiveData.value = null
        viewModel.parkingSpotsLiveData.observe(viewLifecycleOwner) { spots ->
            if (spots != null) {
                setParkingSpots(spots)
            }
        }
    }

    /**
     * Collapses the list sheet first so that it does not cover the detail sheet.
     */
    override fun onSpotCLicked(spot: OneWidgetSmartParkingSpot) {
        hideOverviewSheet()
        detailBottomSheet.clusterItem = OneWidgetSmartParkingClusterItem(spot)
        detailBottomSheet.show(requireFragmentManager(), "tag")
    }

    private fun setParkingSpots(parkingSpots: List<OneWidgetSmartParkingSpot>) {
        // Hides the spinner shown by loadData.
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()

        // Removes the previous markers so that repeated loads do not add duplicates.
        clusterManager?.clearItems()

        // Counts spots that are not occupied, e.g. 5 spots with 2 occupied give 3 for the header
        // text.
        val freeSpots = parkingSpots.filter {
            !it.occupied
        }.count()

        requireView().findViewById<OneTextView>(R.id.bottomSheetHeaderDescription).text =
            String.format(getString(R.string.one_widget_smart_parking_free_spots), freeSpots)

        // An empty result shows an alert. cluster() removes the markers of the items cleared above.
        if (parkingSpots.isEmpty()) {
            // Shows the alert but still clears the map and list below.
            okAlertDialog(
                requireContext(),
                getString(R.string.one_widget_smart_parking_alert_error_title),
                getString(R.string.one_widget_smart_parking_alert_error_text)
            )
            clusterManager?.cluster()
            spotAdapter.submitList(parkingSpots)
        } else {
            val clusterItems = ArrayList<OneWidgetSmartParkingClusterItem>()
            parkingSpots.forEach {
                val clusterItem = OneWidgetSmartParkingClusterItem(it)
                // Spots without a position are left off the map but still appear in the list, so
                // the list can have more rows than there are markers.
                if (clusterItem.position != null) {
                    clusterItems.add(clusterItem)
                }
            }
            clusterManager?.addItems(clusterItems)
            // Items added to the manager are only drawn after cluster() runs.
            clusterManager?.cluster()
            spotAdapter.submitList(parkingSpots)
        }
    }

    fun showOverviewSheet() {
        // Expands the overview sheet; requires onViewCreated to have run.
        overviewBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Collapses the overview sheet, e.g. before the detail sheet opens.
     */
    fun hideOverviewSheet() {
        overviewBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflated first so the refresh and navigation items exist before the superclass adds its
        // own.
        inflater.inflate(R.menu.one_widget_smart_parking_overview_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController =
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)

        return when (item.itemId) {
            // Refresh reloads spots with the current settings.
            R.id.nav_refresh -> {
                loadData()
                true
            }
            else -> {
                // Navigates when the item id matches a destination in the nav graph; otherwise the
                // superclass handles the item.
                var handled = item.onNavDestinationSelected(navController)
                if (!handled) {
                    handled = super.onOptionsItemSelected(item)
                }
                return handled
            }
        }
    }
}

/*
 * Shows parking spots as clustered markers on a Google map, opens a detail screen when a spot's
 * info window is tapped, and moves to the user's position when fine-location permission is held.
 * onViewCreated prepares the MapView and asks for the map asynchronously. onMapReady then places
 * the camera on the configured location, builds the cluster manager, starts observing the shared
 * view model, and checks permission, in that order. Each successful state from the view model
 * replaces the cluster manager's items. A grant, whether already held or given through the system
 * dialog, leads to the my-location layer and a camera animation to the last known location.
 */
package de.galsator.endiosone.oneWidgetParking.ui.overview.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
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
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.tile.ParkingConfigValues
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.ParkingDetailsActivity
import de.galsator.endiosone.oneWidgetParking.ui.overview.adapter.ParkingMapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetParking.ui.overview.utils.ParkingMapItemRenderer
import de.galsator.endiosone.oneWidgetParking.ui.overview.viewmodel.ParkingViewModel
import de.galsator.endiosone.oneWidgetParking.utils.ParkingHelper

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

/**
 * Implementing OnMapReadyCallback lets getMapAsync(this) call back here, and the info-window
 * listener receives taps on the info windows of single spots.
 */
class ParkingMapFragment : Fragment(R.layout.fragment_parking_map),
    KoinComponent,
    OnMapReadyCallback,
    ClusterManager.OnClusterItemInfoWindowClickListener<ParkingSpot> {

    companion object {
        /**
         * Used for both the initial camera move and the animation to the user's location, so both
         * views show the same zoom.
         */
        private const val DEFAULT_ZOOM = 14F
        /**
         * Matched in onRequestPermissionsResult, and results with any other code are ignored.
         */
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
    }

    private val logTag: String = ParkingMapFragment::class.java.simpleName
    private val logger: OneLogger = UtilsComponent.logger

    /**
     * Assigned in onViewCreated before getMapAsync is called, so it is set by the time onMapReady
     * reads it.
     */
    private lateinit var mDefaultLocation: LatLng
    /**
     * Re-created on every call to getUserLocation, and read nowhere else.
     */
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity see the same state.
     */
    private val viewModel: ParkingViewModel by sharedViewModel()

    /**
     * Resolved on first access, which happens only when an info window is tapped.
     */
    private val config: ParkingConfigValues by lazy {
        viewModel.configValues
    }

    /**
     * Stays null until onMapReady and may stay null if the callback passes null, hence the safe
     * calls throughout.
     */
    private var mMap: GoogleMap? = null

    /**
     * Set in setUpClusterer, so onParkingListReady works only after onMapReady has run.
     */
    private lateinit var mClusterManager: ClusterManager<ParkingSpot>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)

        val latitude = LocationComponent.configLocation.latitude
        val longitude = LocationComponent.configLocation.longitude
        mDefaultLocation = LatLng(latitude, longitude)

        // Set the map
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        requireView().findViewById<MapView>(R.id.mapView).onResume()
        // A failed initialization is only logged, and getMapAsync below is still attempted.
        try {
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        logger.d(logTag, "onMapReady")
        this.mMap = googleMap

        // Jumps without animation; the later move to the user's location animates from here.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM))

        // The cluster manager must exist before the observer can deliver data to
        // onParkingListReady, and it must also exist before the permission check can lead to a
        // camera move.
        setUpClusterer()
        updateParkingSpots()
        getLocationPermission()
    }

    override fun onClusterItemInfoWindowClick(parkingSpot: ParkingSpot) {
        // The detail model is handed over through OneDetailService.detailModel rather than through
        // Intent extras, and it is assigned before startActivity.
        OneDetailService.detailModel = ParkingHelper.getDetailModel(
            requireContext(),
            parkingSpot,
            config.tileData.defaultImage
        )
        val intent = Intent(context, ParkingDetailsActivity::class.java)
        startActivity(intent)
    }

    private fun setUpClusterer() {
        // Create clustered markers
        mClusterManager = ClusterManager(requireContext(), mMap)

        // Both single-spot markers and cluster markers get their own adapter instance, so both
        // kinds show the custom info window.
        mClusterManager.markerCollection.setOnInfoWindowAdapter(ParkingMapItemInfoWindowAdapter(requireContext()))
        mClusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(ParkingMapItemInfoWindowAdapter(requireContext()))
        mClusterManager.setOnClusterItemInfoWindowClickListener(this)
        // The map delegates to the marker manager, which forwards each marker to the adapter of
        // its collection.
        mMap?.setInfoWindowAdapter(mClusterManager.markerManager)
        mMap?.setOnInfoWindowClickListener(mClusterManager)

        // ClusterManager re-clusters on camera idle, so zooming regroups the markers.
        mMap?.setOnCameraIdleListener(mClusterManager) // Point the map's listeners at the listeners implemented by the cluster manager
        mMap?.setOnMarkerClickListener(mClusterManager)
        // Set last, after the listeners, so drawing uses the custom renderer.
        mClusterManager.renderer = ParkingMapItemRenderer(requireContext(), mMap, mClusterManager)
    }

    private fun updateParkingSpots() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // cannot touch a stale map.
        viewModel.state().observe(viewLifecycleOwner, Observer {
            when (it) {
                is StatefulViewModel.State.Success -> {
                    onParkingListReady(it.data)
                }
                else -> {
                    // The map keeps whatever markers it already shows for these states.
                    handleNonSuccessState(it)
                }
            }
        })
    }

    private fun onParkingListReady(parkingSpots: List<ParkingSpot>) {
        logger.d(logTag, "We have data: ${parkingSpots.size}")
        // Each Success emission replaces the cluster manager's items and re-renders, which removes
        // the old markers. An empty list leaves the map without spot markers.
        mClusterManager.clearItems()
        for (parking in parkingSpots) {
            mClusterManager.addItem(parking)
        }
        // Without this call, added items are not drawn until the next camera idle.
        mClusterManager.cluster()
    }

    private fun getLocationPermission() {
        logger.d(logTag, "getLocationPermission()")

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            logger.d(logTag, "PERMISSION_GRANTED")
            // The my-location layer needs the permission, so it is enabled only in the granted
            // branches.
            mMap?.isMyLocationEnabled = true
            getUserLocation()
        } else {
            // The request is made on the fragment, so the result reaches
            // onRequestPermissionsResult below.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        logger.d(logTag, "onRequestPermissionsResult requestCode: $requestCode")
        // A denial or an empty result does nothing, and the camera stays on the default location.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                logger.d(logTag, "PERMISSION_GRANTED")
                mMap?.isMyLocationEnabled = true
                getUserLocation()
            }
        }
    }

    @SuppressLint("MissingPermission") // We catch the security exception when we do the request
    private fun getUserLocation() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Get the best and most recent location of the device, which may be null in rare cases when a location is not available.
        try {
            val locationResult = mFusedLocationProviderClient.lastLocation
            // Registering with the activity unregisters the listener when that activity stops, so
            // no callback runs on a stopped screen.
            locationResult.addOnCompleteListener(
                requireActivity()
            ) { task ->
                if (task.isSuccessful) {
                    // Set the map's camera position to the current location of the device.
                    val lastKnownLocation = task.result
                    // A null last location leaves the camera where onMapReady put it.
                    if (lastKnownLocation != null) {
                        val mLastKnownLocation = LatLng(
                            lastKnownLocation.latitude,
                            lastKnownLocation.longitude
                        )
                        mMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                mLastKnownLocation,
                                DEFAULT_ZOOM
                            )
                        )
                    }
                } else {
                    // A failed task without an exception logs nothing.
                    task.exception?.also {
                        logMessage(it)
                    }
                }
            }
        } catch (e: SecurityException) {
            logMessage(e)
        }
    }

    private fun logMessage(e: Exception) {
        // An exception with no localized message is not logged at all.
        e.localizedMessage?.also {
            logger.e(logTag, it, e.fillInStackTrace())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu's item ids are matched against navigation destinations in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.parking_menu_map, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If the item has no matching destination in the nav_host_fragment graph, handling falls
        // back to the default, which returns false when nothing else consumes it.
        return item.onNavDestinationSelected(Navigation.findNavController(requireActivity(), R.id.nav_host_fragment))
            || super.onOptionsItemSelected(item)
    }

}

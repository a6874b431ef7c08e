/*
 * Shows a public transport route on a Google map. onViewCreated ties the MapView to the view
 * lifecycle, initializes Maps and requests the map asynchronously. onMapReady then centers the
 * camera on the configured location, starts observing network state and the shared view model's
 * directions, and checks location permission. A Success state is drawn as red polylines, one per
 * step, and the camera is fitted to the first route's bounds; error states show matching messages.
 * mMap stays null until onMapReady, so every map call goes through a safe call.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Cap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DirectionsRoute
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.MapIconUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MapRouteFragment :
    Fragment(R.layout.one_widget_public_transport_fragment_map_route),
    OnMapReadyCallback {

    private val logTag = MapRouteFragment::class.java.simpleName
    private val logger: OneLogger by inject()

    private val themeService: OneTheme by inject()
    private val viewModel: PublicTransportViewModel by sharedViewModel()
    /**
     * Null until onMapReady assigns it. Each use is a safe call, so map work attempted earlier
     * does nothing rather than failing.
     */
    private var mMap: GoogleMap? = null
    private var icon: BitmapDescriptor? = null

    /**
     * Assigned anew on every getUserLocation call; reading it before the first call would throw.
     */
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Lazy, so LocationComponent.configLocation is read at first use, which is in onMapReady, not
     * at construction.
     */
    private val defaultLocation by lazy {
        LatLng(LocationComponent.configLocation.latitude, LocationComponent.configLocation.longitude)
    }

    companion object {
        private const val DEFAULT_ZOOM = 14f
        /**
         * Passed to requestPermissions and compared again in onRequestPermissionsResult, so only
         * this fragment's own request is acted on.
         */
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        // MapView needs its host's lifecycle calls forwarded; onCreate receives the saved state
        // before the lifecycle binding and the explicit resume.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        requireView().findViewById<MapView>(R.id.mapView).onResume()

        // A failed initialization is only logged; getMapAsync below still runs.
        try {
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }

        // onMapReady on this fragment is invoked later, once the map is available.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)

        icon = MapIconUtils.bitmapDescriptorFromVector(
            requireContext(),
            R.drawable.one_widget_public_transport_map_pin,
            themeService.attributes.common.colors.secondary
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // setHasOptionsMenu(true) leads to this call, and clearing the shared menu leaves this
        // screen with no option items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap?) {
        logger.d(logTag, "onMapReady")
        mMap = map

        // Starts on the default location at zoom 14. A route drawn later moves the camera again to
        // the route bounds.
        mMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(defaultLocation.latitude, defaultLocation.longitude),
                DEFAULT_ZOOM
            )
        )

        // Only NO_CONNECTION triggers a toast; every other network state is ignored here.
        viewModel.networkStateLiveData.observe(this, Observer {
            if (it == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        })

        // Observes the directions, so a state arriving after the map becomes ready is shown too.
        viewModel.directions.observe(viewLifecycleOwner, Observer { state ->
        if (state != null) {

            // Success draws the route, Loading leaves the map unchanged, and every remaining state
            // goes to handleError.
            when (state) {
                is PublicTransportState.Success -> {
                    drawRoute(state.entity)
                }
                is PublicTransportState.Loading -> {
                }
                else -> {
                    handleError(state)
                }
            }

            // Runs for every non-null state except Loading, once it has been handled here.
            if (state !is PublicTransportState.Loading) {
                viewModel.clearDirections()
            }
        }
        })

        // Runs after mMap is set, so enabling the my-location layer has a map to act on.
        getLocationPermission()
    }

    /**
     * Draws each step of every leg of every route as its own polyline; for example, one route with
     * two legs of three steps each gives six polylines. An empty list throws at routes.first()
     * after the loops.
     */
    private fun drawRoute(routes: List<DirectionsRoute>) {

        for (route in routes) {
            for (leg in route.legs) {
                for (step in leg.steps) {
                    // Decodes the step's encoded polyline string into a list of LatLng points.
                    val points = PolyUtil.decode(step.polyline.points)
                    val options = PolylineOptions().apply {
                        addAll(points)
                        width(8f)
                        color(Color.RED)
                        // Round caps and joints keep the joins between separately drawn step lines
                        // smooth.
                        endCap(RoundCap() as Cap?)
                        jointType(JointType.ROUND)
                    }
                    mMap?.addPolyline(options)
                }
            }
        }

        // Bounds come from the first route only, so any later routes may lie partly off screen.
        val bounds = LatLngBounds(
            routes.first().bounds.southwest.toLatLng(),
            routes.first().bounds.northeast.toLatLng()
        )
        // 100 is padding in pixels between the bounds and the map edges.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
    }

    @SuppressLint("MissingPermission")
    private fun getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        logger.d(logTag, "getLocationPermission()")

        // The !! throws if the fragment is no longer attached to an activity.
        if (ContextCompat.checkSelfPermission(
                activity?.applicationContext!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            logger.d(logTag, "PERMISSION_GRANTED")
            // Enabling the my-location layer requires the permission just checked, which is why
            // MissingPermission is suppressed.
            mMap?.isMyLocationEnabled = true
            getUserLocation()

        } else {
            // The result arrives in this fragment's onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        logger.d(logTag, "onRequestPermissionsResult requestCode: $requestCode")

        // If request is cancelled, the result arrays are empty.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            logger.d(logTag, "PERMISSION_GRANTED")
            mMap?.isMyLocationEnabled = true
            getUserLocation()
        }
    }

    @SuppressLint("MissingPermission")
    private fun getUserLocation() {
        // The client is created per call and bound to the hosting activity.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        try {
            // lastLocation is an asynchronous Task. Only a failed task is acted on, by logging its
            // exception.
            val locationResult = mFusedLocationProviderClient.lastLocation
            // A listener registered with an activity is removed when that activity stops.
            locationResult.addOnCompleteListener(requireActivity()) { task ->
                if (!task.isSuccessful) {
                    logger.e(
                        logTag,
                        task.exception?.localizedMessage ?: "Last location request failed",
                        task.exception!!.fillInStackTrace()
                    )
                }
            }
        } catch (e: SecurityException) {
            // Thrown if the permission is missing when the location call is made. The !! throws
            // again if the exception has no message.
            logger.e(logTag, e.localizedMessage!!, e.fillInStackTrace())
        }
    }

    /**
     * Maps failure states to messages: Error, NetworkError and NoConnectionError each show their
     * own message. Empty and any other state show nothing.
     */
    private fun handleError(state: PublicTransportState<*>) {
        if (state is PublicTransportState.Error) {
            showError()
        } else if (state is PublicTransportState.Empty) {

        } else if (state is PublicTransportState.NetworkError) {
            showNetworkError()
        } else if (state is PublicTransportState.NoConnectionError) {
            showNoConnection()
        }
    }
}

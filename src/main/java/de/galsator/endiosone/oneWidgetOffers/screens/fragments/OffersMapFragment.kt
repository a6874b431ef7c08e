/*
 * Shows offers as clustered markers on a Google map, and leaves to subclasses how a tapped offer
 * opens. Once the view exists, the MapView is created and asked for the map asynchronously.
 * onMapReady then centres the camera on the configured location, builds the cluster manager and
 * starts observing the view model's offers, rebuilding every marker on each emission. The location
 * permission check runs last, so getMyLocation or onLocationDenied moves the camera afterwards.
 * clusterManager is lateinit and set only in onMapReady, so nothing may touch it before the map is
 * ready.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.adapters.OneWidgetOffersMapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetOffers.config.OffersConfigValues
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersClusterItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersMapItemRenderer

import org.koin.android.ext.android.inject

abstract class OffersMapFragment : OffersBaseFragment(), OnMapReadyCallback,
    ClusterManager.OnClusterItemInfoWindowClickListener<ClusterItem> {

    private val logTag: String = OffersMapFragment::class.java.simpleName
    override fun layoutId(): Int = R.layout.one_widget_offers_map_fragment

    private lateinit var clusterManager: ClusterManager<ClusterItem>
    private var map: GoogleMap? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * This is the camera's starting position and the fallback when the last location lookup fails
     * or the permission is denied.
     */
    private val defaultLocation: LatLng by lazy {
        LatLng(LocationComponent.configLocation.latitude, LocationComponent.configLocation.longitude)
    }

    private val tileDataContainer: TileDataContainer by inject()
    /**
     * This is resolved on first use from the tile data stored for widgetId. If no data is found it
     * throws IllegalStateException, so onViewCreated fails at its first line.
     */
    private val tileConfigValues: OffersConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let { OffersConfigValues(it) }
            ?: throw IllegalStateException("OffersConfigValues are not saved.")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is created before any view exists, so getMyLocation can use it as soon as the
        // map is ready.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = tileConfigValues.tileData.title
        activity?.title = title
        setHasOptionsMenu(true)

        // The MapView gets onCreate with the saved state and is resumed explicitly here, and
        // followLifecycle ties it to viewLifecycleOwner.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        requireView().findViewById<MapView>(R.id.mapView).onResume()

        // A failure here is only logged, and getMapAsync below still runs.
        try {
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }

        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap?) {
        logger.d(logTag, "onMapReady")
        this.map = map
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM))
        setUpClusterer()

        // Each emission clears every item before re-adding, so the markers always mirror the
        // latest list. A null list leaves the map empty.
        viewModel.offersLiveData.observe(
            viewLifecycleOwner,
            Observer { offers ->
                clusterManager.clearItems()
                offers?.let {
                    clusterManager.addItems(
                        it.mapNotNull {
                            // Each offer is copied with the tile's default image URL. takeIf
                            // together with mapNotNull drops offers without a position, so 5
                            // offers with 2 lacking positions give 3 markers.
                            OneWidgetOffersClusterItem(
                                it.copy(
                                    defaultImageUrl = getDefaultImage()
                                )
                            ).takeIf { it.position != null }
                        }
                    )
                }
                // Clustering is re-run so the changed items are rendered.
                clusterManager.cluster()
            }
        )

        // This runs after setUpClusterer, so any camera move happens on a map that is already set
        // up.
        getMyLocationWithPermissionCheck()
    }

    abstract fun openDetail(offerItem: OfferItem)
    abstract fun openDetailActivity(offer: OfferItem)

    /**
     * Clicks on any other kind of ClusterItem are ignored.
     */
    override fun onClusterItemInfoWindowClick(offer: ClusterItem) {
        if (offer is OneWidgetOffersClusterItem) {
            openDetail(offer.offerItem)
        }
    }

    private fun getDefaultImage(): String {
        return tileConfigValues.tileData.defaultImage
    }

    private fun setUpClusterer() {
        clusterManager = ClusterManager(requireContext(), map)

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        clusterManager.markerCollection.setOnInfoWindowAdapter(
            OneWidgetOffersMapItemInfoWindowAdapter(
                requireContext()
            )
        )

        clusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(
            OneWidgetOffersMapItemInfoWindowAdapter(
                requireContext()
            )
        )
        clusterManager.setOnClusterItemInfoWindowClickListener(this)

        // Routing the map's listeners to the cluster manager lets its marker collections, their
        // info window adapters and the click listener above receive events. Camera idle events
        // make it re-cluster at the new zoom.
        map?.setInfoWindowAdapter(clusterManager.markerManager)
        map?.setOnInfoWindowClickListener(clusterManager)
        map?.setOnCameraIdleListener(clusterManager)
        map?.setOnMarkerClickListener(clusterManager)
        // Draw marker items.
        clusterManager.renderer = OneWidgetOffersMapItemRenderer(requireContext(), map, clusterManager)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and results to the dispatcher extension, which chooses the
        // follow-up call.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * In the shown code, this is reached from the dispatcher only once the fine-location
     * permission is held.
     */
    @SuppressLint("MissingPermission")
    fun getMyLocation() {
        map?.isMyLocationEnabled = true
        // lastLocation can succeed with null, and in that case the camera stays where it is.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            it?.let {
                val location = LatLng(it.latitude, it.longitude)
                map?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        location,
                        DEFAULT_ZOOM
                    )
                )
            }
        }.addOnFailureListener {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM))
        }
    }

    fun onLocationNeverAskAgain() {

    }

    /**
     * When the permission is denied, the camera returns to the configured default location.
     */
    fun onLocationDenied() {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM))
    }

    companion object {
        /**
         * The same zoom level is used for every camera move in this class.
         */
        private const val DEFAULT_ZOOM = 14f
    }
}

/*
 * Wraps a Google MapView in a FrameLayout. It turns address text into map positions with Geocoder,
 * places markers there and animates the camera to them. The host calls onMapCreate, which passes
 * on the saved state and requests the map; onMapReady then stores the GoogleMap, wires marker
 * clicks and the info window adapter, and notifies onMapReadyListener. Until that happens
 * googleMap is null, so addMarker still geocodes but places nothing. markersList records placed
 * markers for camera framing, and clear empties it along with the map.
 */
package de.galsator.endiosone.foundation.views.map

import android.content.Context
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator

import de.galsator.endiosone.foundation.component.map.R
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.map.viewstate.OneMapAddressModel
import de.galsator.endiosone.foundation.views.map.viewstate.OneMapMarkerViewState
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter

import org.koin.core.KoinComponent

import java.io.IOException

@Suppress("TooManyFunctions")
class OneMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver, OnMapReadyCallback, KoinComponent {

    companion object {
        /**
         * Padding in pixels around the marker bounds when several markers are framed; a single
         * location is shown at DEFAULT_ZOOM instead.
         */
        private const val BOUNDS_PADDING = 200
        private const val DEFAULT_ZOOM = 14f
    }

    /// injection start
    private val colors: Colors.Common by getKoin().rootScope.inject()
    /// injection end

    var infoWindowAdapter: GoogleMap.InfoWindowAdapter? = null
    var onMapMarkerClickListener: OnMapMarkerClickListener? = null
    var onMapReadyListener: OnMapReadyListener? = null
    /**
     * Read on each add, so setting it changes only markers added afterwards; when null,
     * defaultMarkerIcon is used.
     */
    var markerIcon: Bitmap? = null

    private val mapView: MapView
    private var googleMap: GoogleMap? = null
    /**
     * Lists every marker placed through this view since the last clear, not only the latest batch,
     * so framing covers all of them.
     */
    private val markersList: MutableList<Marker> = arrayListOf()

    private val geocoder: Geocoder by lazy { Geocoder(context) }
    /**
     * Built once on first use: inflates the marker layout, tints its image with the theme's
     * primary colour, and renders it with no background into a bitmap.
     */
    private val defaultMarkerIcon: Bitmap by lazy {
        val factory = IconGenerator(context)
        val defaultMarkerLayout = LayoutInflater.from(context)
            .inflate(R.layout.one_view_map_default_marker, null)
        defaultMarkerLayout.findViewById<ImageView>(R.id.view_anyline_erp_marker_image)
            .setBackgroundColorFilter(colors.primary)
        factory.setContentView(defaultMarkerLayout)
        factory.setBackground(null)
        factory.makeIcon()
    }

    init {
        inflate(context, R.layout.one_view_map_layout, this)
        mapView = findViewById(R.id.one_media_map_view)
    }

    /**
     * Must be called before any markers can appear; getMapAsync later calls onMapReady on this
     * view.
     */
    fun onMapCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        // Centres the camera on the tapped marker, shows its info window and notifies the
        // listener; returning true consumes the event, so the map's default click handling does
        // not also run.
        googleMap?.setOnMarkerClickListener { marker ->
            this@OneMapView.navigateToLocation(
                marker.position
            )
            marker.showInfoWindow()
            onMapMarkerClickListener?.onMarkerClick(marker)
            true
        }

        // infoWindowAdapter is read only here, so setting it after the map is ready does not reach
        // the map.
        googleMap?.setInfoWindowAdapter(infoWindowAdapter)
        onMapReadyListener?.onMapReady()
    }

    /**
     * Each marker is added without moving the camera, then the camera moves once. Example: if
     * markersList ends with one marker it zooms to it; with three it frames all three.
     */
    fun addMarkers(oneMapMarkerViewStates: List<OneMapMarkerViewState>) {
        oneMapMarkerViewStates.forEach {
            addMarker(
                it,
                false,
            )
        }
        if (markersList.isNotEmpty()) {
            handleNavigation()
        }
    }

    /**
     * Geocodes "street number plz" joined by spaces, uses infoWindowFullName as the snippet and
     * stores content in the marker tag; a failed lookup adds nothing.
     */
    fun addMarker(
        markerViewState: OneMapMarkerViewState,
        shouldNavigateToMarker: Boolean = true,
    ) {
        getCoordinatesFromAddress(markerViewState.addressModel)?.also { latLng ->
            val options = MarkerOptions()
                .position(latLng)
                .snippet(markerViewState.infoWindowFullName)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        markerIcon ?: defaultMarkerIcon,
                    ),
                )
            googleMap?.addMarker(options)?.let { marker ->
                marker.tag = markerViewState.content
                markersList.add(marker)

                if (shouldNavigateToMarker) {
                    navigateToLocation(marker.position)
                }
            }
        }
    }

    /**
     * The same address string serves as both the geocoding query and the info window snippet.
     */
    fun addMarker(
        address: String,
        content: Any? = null,
        shouldNavigateToMarker: Boolean = true,
    ) {
        getCoordinatesFromAddress(address)?.also { latLng ->
            val options = MarkerOptions()
                .position(latLng)
                .snippet(address)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        markerIcon ?: defaultMarkerIcon,
                    ),
                )
            googleMap?.addMarker(options)?.let { marker ->
                marker.tag = content
                markersList.add(marker)

                if (shouldNavigateToMarker) {
                    navigateToLocation(marker.position)
                }
            }
        }
    }

    fun clear() {
        googleMap?.clear()
        markersList.clear()
    }

    private fun handleNavigation() {
        // Called only when markersList is not empty, which LatLngBounds.Builder.build needs, since
        // it throws when no point was included.
        if (markersList.size != 1) {
            val bounds = LatLngBounds.Builder()
            markersList.forEach {
                bounds.include(it.position)
            }

            val cameraBounds = bounds.build()
            navigateToBounds(cameraBounds)
        } else {
            markersList.first().position.also {
                navigateToLocation(it)
            }
        }
    }

    private fun navigateToLocation(position: LatLng) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, DEFAULT_ZOOM))
    }

    private fun navigateToBounds(bounds: LatLngBounds) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING))
    }

    private fun getCoordinatesFromAddress(addressModel: OneMapAddressModel): LatLng? {
        // Example: street "Main", number "5", plz "12345" gives the query "Main 5 12345".
        return getCoordinatesFromAddress(
            "${addressModel.street} ${addressModel.number} ${addressModel.plz}",
        )
    }

    private fun getCoordinatesFromAddress(locationName: String): LatLng? {
        // Geocoder blocks the calling thread. An unreachable lookup service or an address with no
        // match yields null, so no marker is placed.
        return try {
            // maxResults is 1, so only the best match is used.
            geocoder.getFromLocationName(locationName, 1)?.firstOrNull()?.toLatLng()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * These callbacks run only if the view is registered as an observer of a Lifecycle; ON_DESTROY
     * lets the MapView release its resources.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onMapStart() {
        mapView.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onMapResume() {
        mapView.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onMapPause() {
        mapView.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onMapStop() {
        mapView.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onMapDestroy() {
        mapView.onDestroy()
    }

    private fun Address.toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    interface OnMapMarkerClickListener {
        fun onMarkerClick(marker: Marker?)
    }

    interface OnMapReadyListener {
        fun onMapReady()
    }
}

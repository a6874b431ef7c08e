package de.galsator.onewidgetcontent.ui.fragments.content

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.galsator.endiosone.foundation.components.AppConfigComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.oneDetailActivity.adapters.OneInfoWindowAdapter
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItem
import de.galsator.onewidgetcontent.util.OneWidgetContentHelper
import kotlinx.android.synthetic.main.one_widget_content_map_fragment.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ContentItemsMapFragment : Fragment(R.layout.one_widget_content_map_fragment),
    OnMapReadyCallback {

    companion object {
        /**
         * Basic google maps zoom number
         */
        private const val DEFAULT_ZOOM: Float = 15f

        /**
         * Location's permission request number
         */
        private const val ACCESS_FINE_LOCATION_REQUEST: Int = 1000

        /**
         * Creates a new map fragment for the content items.
         */
        fun newInstance(): ContentItemsMapFragment {
            return ContentItemsMapFragment()
        }
    }

    private var googleMap: GoogleMap? = null
    /**
     * The view model is shared with the parent fragment, so the map and list views see the same
     * content and view type.
     */
    private val viewModel: ContentItemsViewModel by sharedViewModel(from = {requireParentFragment()})
    /**
     * The default location is read from the app config only the first time a fallback is needed.
     */
    private val defaultLocation: LatLng by lazy {
        LatLng(
            AppConfigComponent.appConfig.defaultLocation.latitude,
            AppConfigComponent.appConfig.defaultLocation.longitude
        )
    }

    private lateinit var pinIcon: BitmapDescriptor

    init {
        // This is set in init so that the menu callbacks below are called for this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * @see [Fragment.onViewCreated]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map view does not follow the fragment lifecycle by itself, so every lifecycle step
        // is forwarded by hand, starting with onCreate here and ending with onDestroy in
        // onDestroyView.
        this.view!!.mapFragment.onCreate(savedInstanceState)
        try {
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            Log.e("LocationFragment", "Couldn't initialize maps", e)
        }

        // pinIcon is lateinit and is set before getMapAsync, so it is ready once markers are
        // placed after onMapReady. It is built after MapsInitializer because bitmap descriptors
        // need an initialized maps library.
        pinIcon = OneWidgetContentHelper.tintedBitmapDescriptorFromVector(view.context, R.drawable.one_widget_content_map_pin, ThemeComponent.commonColors.secondary)

        this.view!!.mapFragment.getMapAsync(this)
        // This can run before onMapReady. If the location result arrives while googleMap is still
        // null, animateCameraToLocation does nothing and the camera stays where it is.
        getLocationPermission()
    }

    override fun onStart() {
        super.onStart()
        view!!.mapFragment.onStart()
    }

    override fun onResume() {
        super.onResume()
        view!!.mapFragment.onResume()
    }

    override fun onPause() {
        super.onPause()
        view!!.mapFragment.onPause()
    }

    override fun onStop() {
        super.onStop()
        view!!.mapFragment.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.mapFragment.onDestroy()
    }

    /**
     * Inflates menu for the map view
     *
     * @see [Fragment.onCreateOptionsMenu]
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_content_map_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Check clicked component
     *
     * @see [Fragment.onOptionsItemSelected]
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_list) {
            // The parent reacts to the view type change. The selection is still passed to super.
            viewModel.changeViewType(ContentViewType.LIST)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Check permission results and animate the camera according to the decision of the user.
     *
     * @see [Fragment.onRequestPermissionsResult]
     *
     * @param requestCode Permission request number
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Other request codes are ignored. grantResults is not read; the permission is checked
        // again instead.
        if (requestCode == ACCESS_FINE_LOCATION_REQUEST) {
            if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                googleMap?.isMyLocationEnabled = true
                getUserLocation()
            } else {
                // If the user denies access, the camera moves to the configured default location
                // with no marker.
                animateCameraToLocation(defaultLocation, false)
            }
        }
    }

    /**
     * Sets up the info windows of the markers and observes the content items to place them on the map
     *
     * @see [OnMapReadyCallback.onMapReady]
     */
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        context?.let {
            googleMap?.setInfoWindowAdapter(OneInfoWindowAdapter(it))
            googleMap?.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
                override fun onInfoWindowClick(marker: Marker) {
                    // The content item is read back from the tag set in setMarkerAtPosition.
                    val content = marker.tag as OneWidgetContentItem
                    OneDetailService.detailModel = content.detailModel
                    startActivity(Intent(activity, OneDetailActivity::class.java))
                }
            })
        }
        // Observing starts only once the map exists, so googleMap is set when markers are added.
        // LiveData also delivers its current state to a new observer, so content loaded earlier
        // still gets placed.
        viewModel.contentData.observe(this, Observer { state ->
            when (state) {
                is ContentState.Success -> onContentListReady(allContent = state.entity)
                else -> handleError(state)
            }
        })
    }

    /**
     * Set markers to the valid locations
     *
     * @param allContent content items whose valid locations get a marker.
     */
    private fun onContentListReady(allContent: List<OneWidgetContentItem>?) {
        // A null list places no markers. Items missing either coordinate are skipped instead of
        // being placed at a default point.
        allContent?.forEach {
            val latitude = it.place?.coordinate?.latitude
            val longitude = it.place?.coordinate?.longitude
            if (latitude != null && longitude != null) {
                setMarkerAtPosition(
                    LatLng(latitude, longitude),
                    it
                )
            }
        }
    }

    /**
     * Set the marker info according to the given content item
     *
     * @param position latitude and longitude of the content item
     * @param content  content item whose name is shown on the map and which is stored as the marker's tag.
     */
    private fun setMarkerAtPosition(position: LatLng, content: OneWidgetContentItem) {
        val marker: Marker? =
            googleMap?.addMarker(MarkerOptions().position(position).title(content.name).icon(pinIcon))
        // The tag lets the info window click listener open the matching detail.
        marker?.tag = content
    }

    /**
     * Controls the permission needed for sending a request described at
     * [requestPermissions] and perform required operation if the permission has already been granted.
     */
    private fun getLocationPermission() {
        if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getUserLocation()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                ACCESS_FINE_LOCATION_REQUEST
            )
        }
    }

    /**
     * Simply controls the permission.
     *
     * @param permission is a permission that will be checked if it has already been granted or not.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        // If the fragment has no activity, the let gives null and the permission counts as not
        // granted.
        return activity?.applicationContext?.let {
            ContextCompat.checkSelfPermission(
                it, permission
            )
        } == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Send [Task]<Location> request to [FusedLocationProviderClient] to access last location of the
     * user. Then animate camera to that location as a result.
     */
    private fun getUserLocation() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        val lastLocation = fusedLocationProviderClient.lastLocation
        lastLocation.addOnCompleteListener(object : OnCompleteListener<Location> {
            override fun onComplete(task: Task<Location>) {
                // lastLocation can succeed with a null result when there is no cached fix, and
                // that case also falls back to the default location.
                if (task.isSuccessful && task.result != null) {
                    task.result?.let {
                        val latitude = it.latitude
                        val longitude = it.longitude
                        animateCameraToLocation(LatLng(latitude, longitude), true)
                    }
                } else {
                    animateCameraToLocation(defaultLocation, false)
                }
            }
        })
    }

    /**
     * Animates the camera according to the given location.
     *
     * @param latLng          latitude and longitude of the location
     * @param shouldShowMarker adds a marker to the animated location if true, don't add otherwise
     */
    private fun animateCameraToLocation(latLng: LatLng, shouldShowMarker: Boolean) {
        googleMap?.let {
            // The camera moves to DEFAULT_ZOOM (15) every time, whatever zoom the user had set.
            it.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM))
            if (shouldShowMarker) {
                it.addMarker(MarkerOptions().position(latLng))
            }
        }
    }

    /**
     * Shows a toast if there is no content
     */
    private fun handleError(state: ContentState<*>) {
        if (state is ContentState.Empty) {
            showEmptyDataToast()
        }
    }
}

/*
 * Shows a map on which the user picks the location for a report and hands the choice to the shared
 * EditReportViewModel. A pick can come from a map tap, the device's last known location, or a
 * full-screen Places autocomplete search. Map taps and device fixes go through reverse geocoding
 * in onLocationSelectedManually, while search results are mapped straight from the returned Place,
 * and both end in editReportViewModel.onLocationSelected. Inside onMapReady the fragment observes
 * selectedLocationLiveData, so every selection is drawn back as address text and a single marker.
 * The confirm button commits the selection and leaves the screen.
 */
package de.galsator.endiosone.oneWidgetReport.ui.location.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.maps.android.ui.IconGenerator
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneDetailActivity.adapters.OneInfoWindowAdapter
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.domain.models.LocationModel
import de.galsator.endiosone.oneWidgetReport.domain.models.fullAddressNonEmpty
import de.galsator.endiosone.oneWidgetReport.domain.models.shortAddressNonEmpty
import de.galsator.endiosone.oneWidgetReport.ui.MainViewModel
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.EditReportViewModel
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter
import de.galsator.endiosone.oneWidgetReport.ui.utils.tintDrawables
import java.io.IOException
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class SelectLocationFragment : Fragment(R.layout.fragment_report_select_location), OnMapReadyCallback {

    companion object {
        /**
         * Both request codes are matched again in onActivityResult and onRequestPermissionsResult,
         * so they must stay distinct and unchanged on both sides.
         */
        private const val AUTOCOMPLETE_REQUEST_CODE = 1111
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
        private const val DEFAULT_ZOOM = 14F
        /**
         * onActivityResult reads only these fields (address, name, coordinates); a field dropped
         * here would come back unset on the Place.
         */
        private val FIELDS = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
    }

    private val mainViewModel by sharedViewModel<MainViewModel>()
    /**
     * The parameter lambda reads mainViewModel, so the MainViewModel shared with the activity is
     * resolved first and its tileWidgetConfig builds the editing view model.
     */
    private val editReportViewModel by sharedViewModel<EditReportViewModel> {
        parametersOf(mainViewModel.tileWidgetConfig)
    }
    /**
     * Inflates view_marker, tints it with the primary colour and renders it to a bitmap once; the
     * null background keeps IconGenerator's default bubble from being drawn around it.
     */
    private val markerIcon: Bitmap by lazy {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context).inflate(R.layout.view_marker, null)
        val markerImageView = markerView.findViewById<ImageView>(R.id.view_marker_image)
        markerImageView.setBackgroundColorFilter(ThemeComponent.commonColors.primary)
        iconGenerator.setContentView(markerView)
        iconGenerator.setBackground(null)
        iconGenerator.makeIcon()
    }
    /**
     * Serves as the first camera target and as the fallback pick when location permission is
     * denied and nothing is selected yet.
     */
    private val defaultLocation: LatLng by lazy {
        LatLng(LocationComponent.configLocation.latitude, LocationComponent.configLocation.longitude)
    }

    private val primaryColor: Int by lazy { ThemeComponent.commonColors.primary }
    private val secondaryColor: Int by lazy { ThemeComponent.commonColors.secondary }

    /**
     * Stays null until onMapReady, and every use is null-safe, so map calls made before then do
     * nothing.
     */
    private var googleMap: GoogleMap? = null
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MapView needs its own onCreate with the saved state before getMapAsync, and each
        // lifecycle callback below forwards the matching call to it.
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).onCreate(savedInstanceState)
        try {
            // A failure is only logged; the map is still requested below.
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            Log.e("LocationFragment", "Couldn't initialize maps", e)
        }

        applyColorsToViews()
        initListeners()

        // onMapReady runs later, once the map is available.
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).getMapAsync(this)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).onStart()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).onPause()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map view is destroyed together with the fragment's view, matching onCreate being
        // called from onViewCreated.
        requireView().findViewById<MapView>(R.id.fragment_report_select_location_map).onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The camera first shows the default location; the observer registered next then moves to
        // any stored selection. A null value starts the permission flow instead, which ends at the
        // device location or the default.
        navigateToLocation(LocationModel(latitude = defaultLocation.latitude.toString(), longitude = defaultLocation.longitude.toString()))

        editReportViewModel.selectedLocationLiveData.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<OneTextView>(R.id.fragment_report_select_location_address_edit_text).text = it.shortAddressNonEmpty
                navigateToLocation(it)
            } else {
                getLocationPermission()
            }
        })

        this.googleMap?.setInfoWindowAdapter(OneInfoWindowAdapter(requireContext()))
        // A tap on the map reverse-geocodes the tapped point and makes it the selection.
        this.googleMap?.setOnMapClickListener {
            onLocationSelectedManually(it.latitude, it.longitude)
        }
    }

    private fun applyColorsToViews() {
       requireView().findViewById<OneTextView>(R.id.fragment_report_select_location_address_title).setTextColor(primaryColor)
       requireView().findViewById<OneTextView>(R.id.fragment_report_select_location_address_text_title).setTextColor(primaryColor)

        requireView().findViewById<OneTextView>(R.id.fragment_report_select_location_address_edit_text).apply {
            background.setBackgroundColorFilter(primaryColor)
            setTextColor(primaryColor)
            tintDrawables(secondaryColor)
        }
    }

    private fun initListeners() {
        // A tap on the trailing drawable uses the current location, anywhere else opens the place search
        requireView().findViewById<OneTextView>(R.id.fragment_report_select_location_address_edit_text).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                when {
                    // The trailing drawable area starts at the right edge minus the total right
                    // padding. For example, with right 1000 and totalPaddingRight 120, a release
                    // at x 880 or beyond asks for the device location, and a release at x 500
                    // opens the search.
                    event.rawX >= requireView().findViewById<OneTextView>(R.id.fragment_report_select_location_address_edit_text).let { it.right - it.totalPaddingRight } -> {
                        getLocationPermission()
                    }
                    else -> {
                        navigateToSearchLocation()
                    }
                }
            }
            // Every touch event is consumed, so the text view's default touch handling never runs.
            true
        }

        requireView().findViewById<OneButton>(R.id.fragment_report_select_location_confirm).setOnClickListener {
            // The selection is committed before leaving this screen.
            editReportViewModel.confirmSelectedLocation()
            findNavController().popBackStack()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                when {
                    // If the permission is granted, the my-location layer is enabled and a fix is
                    // fetched. If it is denied and nothing is selected, the default location is
                    // geocoded and selected. If it is denied but a selection exists, nothing
                    // changes.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        googleMap?.isMyLocationEnabled = true
                        getUserLocation()
                    }
                    editReportViewModel.selectedLocationLiveData.value == null -> {
                        onLocationSelectedManually(defaultLocation.latitude, defaultLocation.longitude)
                    }
                }
            }
        }
    }

    fun navigateToSearchLocation() {
        try {
            val intent =
                Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, FIELDS)
                    .build(requireActivity())
            // The result arrives in onActivityResult under the same request code. The Play
            // services exceptions below are only printed, so the search silently does not open.
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Cancelled or failed searches fail the RESULT_OK check and are ignored. A missing
            // address or name becomes an empty string.
            val place = Autocomplete.getPlaceFromIntent(data!!)
            editReportViewModel.onLocationSelected(
                LocationModel(
                    fullAddress = place.address ?: "",
                    shortAddress = place.name ?: "",
                    latitude = place.latLng?.latitude.toString(),
                    longitude = place.latLng?.longitude.toString()
                )
            )
        }
    }

    fun getLocationPermission() {
        // If the permission is already held, the location is fetched at once; otherwise the answer
        // is handled in onRequestPermissionsResult.
        if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            googleMap?.isMyLocationEnabled = true
            getUserLocation()
        } else {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // With no attached activity the result is null, which is not PERMISSION_GRANTED, so this
        // returns false and a request is issued.
        return activity?.applicationContext?.let {
            ContextCompat.checkSelfPermission(
                it,
                permission
            )
        } == PackageManager.PERMISSION_GRANTED
    }

    private fun getUserLocation() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        try {
            // The listener is bound to the activity, so it is dropped when the activity stops. A
            // successful task with no cached fix gives a null result and leaves the selection
            // unchanged.
            fusedLocationProviderClient?.lastLocation?.addOnCompleteListener(requireActivity()) {
                if (it.isSuccessful) {
                    val location = it.result ?: return@addOnCompleteListener
                    onLocationSelectedManually(location.latitude, location.longitude)
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException, for example when the permission has been revoked, is only
            // logged.
            Log.e("SearchLocation", e.localizedMessage!!, e.fillInStackTrace())
        }
    }

    private fun onLocationSelectedManually(latitude: Double, longitude: Double) {
        // The raw coordinates, for example "48.1, 11.5", serve as full address, short address and
        // locality whenever geocoding fails or finds nothing.
        var completeAddress = "$latitude, $longitude"
        var addressName: String = completeAddress
        var addressLocation: String = completeAddress

        try {
            val geoCoder = Geocoder(context)
            val address: List<Address> = geoCoder.getFromLocation(latitude, longitude, 1)

            if (address.isNotEmpty()) {
                // For thoroughfare Main St, feature 12, postal code 10115 and locality Berlin, the
                // full address becomes "Main St, 12, 10115, Berlin" and the short one "Main St,
                // 12". A missing part leaves an empty segment between commas.
                addressLocation = "${address.first().locality ?: ""}"
                completeAddress = "${address.first().thoroughfare ?: ""}, " +
                        "${address.first().featureName ?: ""}, " +
                        "${address.first().postalCode ?: ""}, " +
                        addressLocation
                addressName = "${address.first().thoroughfare ?: ""}, ${address.first().featureName ?: ""}"
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The view model publishes the selection, and the observer set up in onMapReady then
        // updates the address text and the marker.
        editReportViewModel.onLocationSelected(
            LocationModel(
                fullAddress = completeAddress,
                shortAddress = addressName,
                latitude = latitude.toString(),
                longitude = longitude.toString()
            )
        )
    }

    private fun navigateToLocation(locationModel: LocationModel) {
        // Coordinates are stored as strings and parsed back here; a non-numeric value throws
        // NumberFormatException.
        val location = LatLng(locationModel.latitude.toDouble(), locationModel.longitude.toDouble())
        val markerOptions = MarkerOptions()
        markerOptions.position(location)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
        googleMap?.run {
            // Clearing first keeps at most one marker on the map. The new marker's info window
            // opens at once with the full address, drawn by OneInfoWindowAdapter.
            clear()
            animateCamera(CameraUpdateFactory.newLatLngZoom(location, DEFAULT_ZOOM))
            addMarker(markerOptions).run {
                title = locationModel.fullAddressNonEmpty
                showInfoWindow()
            }
        }
    }
}

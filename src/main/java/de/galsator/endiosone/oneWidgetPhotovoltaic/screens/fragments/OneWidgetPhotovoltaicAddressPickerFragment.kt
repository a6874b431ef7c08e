/*
 * Lets the user pick a location for the photovoltaic configuration, either by searching German
 * addresses through Google Places autocomplete or by using the device's last known location.
 * Pressing the search key calls getPlaces, which fills the adapter with predictions. Tapping a
 * prediction comes back through onItemClicked, which fetches the place's coordinates. The search
 * field's end icon goes through onMyLocationClicked and the permission flow to getMyLocation. Both
 * paths end in openMap, which navigates on with latitude and longitude. The clients and session
 * token are created in onCreate, so they exist before onViewCreated wires the views that use them.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.adapter.OneWidgetPhotovoltaicAutoCompleteAdapter
import de.galsator.endiosone.oneWidgetPhotovoltaic.tile.PhotovoltaicTileViewHolderProvider

import org.koin.core.inject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class OneWidgetPhotovoltaicAddressPickerFragment : OneWidgetPhotovoltaicBaseFragment(),
    OneWidgetPhotovoltaicAutoCompleteAdapter.OnCityClickListener {
    /**
     * Set in onViewCreated; the success callback in getPlaces writes predictions into it, so
     * searches depend on the view having been created.
     */
    private lateinit var adapter: OneWidgetPhotovoltaicAutoCompleteAdapter
    private val logTag = javaClass.simpleName
    override fun layoutId(): Int = R.layout.one_widget_photovoltaic_address_picker_fragment

    private val themeService: OneTheme by inject()

    /**
     * Created once per fragment instance, so every query typed here shares one autocomplete
     * session.
     */
    lateinit var token: AutocompleteSessionToken
    lateinit var placesClient: PlacesClient
    /**
     * Stays null until the fused provider returns a non-null last location.
     */
    private var myLocation: LatLng? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        token = AutocompleteSessionToken.newInstance()
        placesClient = Places.createClient(requireContext())
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts each view creation with an empty, focused search field.
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView)
            .text = Editable.Factory.getInstance().newEditable("")
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView).requestFocus()
        requireView().findViewById<OneTextInputEditText>(R.id.searchTextView)
            .setOnEditorActionListener { textView, i, _ ->
                when (i) {
                    // IME search action
                    3 -> {
                        // Searching happens only on the IME action, not while typing, and the
                        // query is trimmed first.
                        getPlaces(textView.text.toString().trim())
                        true
                    }
                    else -> false
                }
            }
        requireView().findViewById<OneTextInputLayout>(R.id.searchInputLayout).setEndIconOnClickListener { onMyLocationClicked() }
        themeService.attributes.toolbar.colorsBackground?.solid?.let {
            requireView().findViewById<LinearLayout>(R.id.searchLayout)
                .setBackgroundColor(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        adapter = OneWidgetPhotovoltaicAutoCompleteAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(TileItemDecoration())

        // Runs with false on start, so a granted permission only caches myLocation and does not
        // navigate.
        getMyLocationWithPermissionCheck(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher helper, which then calls getMyLocation or
        // one of the denied or never-ask-again handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun getMyLocation(isOpenConfiguration: Boolean = false) {

        fusedLocationClient.lastLocation
            .addOnSuccessListener { location : Location? ->
                // Got last known location, which can be null.
                if (location != null) {
                    myLocation = LatLng(location.latitude, location.longitude)
                    // Navigation happens only when the user asked for it, and only when the
                    // provider returned a location.
                    if (isOpenConfiguration) openMap(myLocation!!)
                }
            }
            .addOnFailureListener {
                // Appending an empty string makes the text a String even when the exception has no
                // message.
                Toast.makeText(context, it.message + "", Toast.LENGTH_LONG).show()
            }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNeverAskAgain() {
    }

    override fun onItemClicked(itemView: View, prediction: AutocompletePrediction) {

        val placeFields = PhotovoltaicTileViewHolderProvider.placeFields

        // Only latLng is read from the response, so a place without coordinates leads to no
        // navigation.
        val request = FetchPlaceRequest.builder(prediction.placeId, placeFields)
            .build()

        placesClient.fetchPlace(request)
            .addOnSuccessListener { response: FetchPlaceResponse ->
                val place = response.place
                place.latLng?.let { openMap(it) }
            }
            .addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {

                }
            }
    }

    private fun onMyLocationClicked() {
        when {
            // With the permission missing and no rationale to show, the user is sent to the
            // settings dialog; in every other case the permission check runs and navigates once a
            // location arrives.
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) -> showOpenSettingsDialog()
            else -> getMyLocationWithPermissionCheck(true)
        }
    }

    /**
     * Coordinates are narrowed from Double to Float for the navigation arguments, so for example
     * 52.520008 keeps only about seven significant digits, roughly 52.52001.
     */
    private fun openMap(location: LatLng) {
        val directions =
            OneWidgetPhotovoltaicAddressPickerFragmentDirections.addressPickerToConfiguration(
                location.latitude.toFloat(),
                location.longitude.toFloat()
            )
        findNavController().navigate(directions)
    }


    /**
     * The method calls google api for predictions on addresses
     *
     * @param query Entered address to be searched
     */
    private fun getPlaces(query: String) {
        // Results are limited to addresses in Germany and are tied to the shared session token.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("DE")
            .setTypeFilter(TypeFilter.ADDRESS)
            .setSessionToken(token)
            .setQuery(query)
            .build()
        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                logger.d(logTag, "Success $response")
                // A successful response replaces the list and hides the textLayout tile.
                adapter.swapData(response.autocompletePredictions)
                view?.findViewById<TileView>(R.id.textLayout)?.gone()
            }.addOnFailureListener { exception: Exception ->
                view?.findViewById<TileView>(R.id.textLayout)?.visible()
                if (exception is ApiException) {
                    logger.e(logTag, "Place not found: " + exception.statusCode)
                    // A message containing NoConnection picks the no-connection screen; any other
                    // message shows the generic error.
                    if (exception.message?.contains("NoConnection") == true) {
                        showNoConnection()
                    } else {
                        showError()
                    }
                }
            }
    }

    /**
     * The method opens a dialog offering to open the app settings
     */
    private fun showOpenSettingsDialog() {
        // Does nothing when the fragment has no activity.
        activity?.runOnUiThread {
            val dialog = OneDialog(requireContext())
            dialog.setTitle(getString(R.string.one_widget_photovoltaic_access_location_title))
            dialog.setMessage(getString(R.string.one_widget_photovoltaic_access_location_message))
            dialog.setPositiveButton(getString(R.string.one_widget_photovoltaic_ok_button)) {
                // The positive button leaves the app for its settings page, where the permission
                // can be granted.
                navigateToSettings()
            }
            dialog.setNegativeButton(getString(R.string.one_widget_photovoltaic_do_not_allow)) {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * The method will open up the Manage app info page, from where the user can enable permissions.
     */
    private fun navigateToSettings() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package URI built from this app's package name makes the settings screen open this
            // app's details page.
            data = Uri.fromParts(
                "package",
                requireActivity().packageName,
                null
            )
            requireContext().startActivity(this)
        }
    }
}

/*
 * Lets the user edit one address item, passed in as a navigation argument, on a map with an
 * address bottom-sheet picker. On view creation the map is tied to the fragment lifecycle; once it
 * is ready it gets a marker at the item's current address and the sheet expands. Tapping the
 * address asks the host MainActivity to start autocomplete. The place picked there arrives through
 * the shared view model's chosenPlace, is split into street, house number, postal code and
 * locality, shown on the picker and map, and posted as one Address to addressData. Confirm
 * navigates to the send screen.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.edit.address.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.model.Place
import de.galsator.endiosone.foundation.views.map.OneMapView
import de.galsator.endiosone.foundation.views.pickers.address.AddressBottomSheetPicker
import de.galsator.endiosone.oneDetailActivity.adapters.OneInfoWindowAdapter
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.ui.MainActivity
import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel
import de.galsator.one.erpconnector.responses.Address
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditAddressFragment : Fragment(R.layout.fragment_profile_premium_edit_address),
    OneMapView.OnMapMarkerClickListener,
    OneMapView.OnMapReadyListener {

    /**
     * The item supplies the id, type, hint and starting address used throughout this screen.
     */
    private val args by navArgs<EditAddressFragmentArgs>()
    /**
     * Shared with the activity through Koin, so values set outside this fragment, such as
     * chosenPlace, reach this instance.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    /**
     * Read on first use, which is the setTitle call in onViewCreated.
     */
    private val tileWidgetConfig: ProfilePremiumConfigValues by lazy { viewModel.tileWidgetConfig }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so the map gets onMapCreate and its listeners before anything else touches
        // it.
        initMapView(savedInstanceState)

        requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
            .setTitle(tileWidgetConfig.address.addressTitle)
        requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
            .setHint(args.item.hint)
        requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
            .setAddress(args.item.value)
        // Hands the picker's current text to the activity so autocomplete can start from it.
        requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
            .setAddressClickListener {
                (activity as MainActivity).startAutocompleteActivity(
                    requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
                        .getAddress()
                )
            }
        requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
            .setConfirmClickListener {
                // This action carries no arguments; the only edited data this fragment publishes
                // is addressData.
                findNavController().navigate(EditAddressFragmentDirections.actionEditAddressFragmentToSendFragment())
            }

        // Builds the address from the place picked in autocomplete and publishes it
        viewModel.chosenPlace.observe(viewLifecycleOwner, Observer<Place> { place ->
            val streetName =
                place.addressComponents?.asList()
                    ?.firstOrNull { it.types.contains("route") }?.name
                    ?: ""
            // Each part is the name of the first address component whose types include the given
            // Places type; a missing component or a null component list gives an empty string.
            val housenumber =
                place.addressComponents?.asList()
                    ?.firstOrNull { it.types.contains("street_number") }?.name
                    ?: ""
            val zipCode =
                place.addressComponents?.asList()
                    ?.firstOrNull { it.types.contains("postal_code") }?.name
                    ?: ""

            val locality =
                place.addressComponents?.asList()
                    ?.firstOrNull { it.types.contains("locality") }?.name
                    ?: ""
            // For example street "A", number "1", zip "2" and locality "B" give "A 1, 2 B".
            val address = "%s %s, %s %s".format(streetName, housenumber, zipCode, locality)

            requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
                .setAddress(address)
            // Clearing first removes the marker added in onMapReady or by an earlier pick, so only
            // the chosen place stays marked.
            requireView().findViewById<OneMapView>(R.id.fragment_edit_address_map_view).clear()
            requireView().findViewById<OneMapView>(R.id.fragment_edit_address_map_view)
                .addMarker(address, null, true)

            // postValue delivers the value later on the main thread; the single-element list keeps
            // the argument's id and type and sets no contracts.
            viewModel.addressData.postValue(
                listOf(
                    Address(
                        id = args.item.id,
                        contracts = emptyList(),
                        number = housenumber,
                        plz = zipCode,
                        street = streetName,
                        type = args.item.type,
                        city = locality
                    )
                )
            )
        })
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        requireView().findViewById<OneMapView>(R.id.fragment_edit_address_map_view).apply {
            // The map view gets the fragment's lifecycle callbacks until onDestroyView removes it.
            lifecycle.addObserver(this)
            // Passes the saved state on so the map can restore itself.
            onMapCreate(savedInstanceState)
            onMapMarkerClickListener = this@EditAddressFragment
            onMapReadyListener = this@EditAddressFragment
            infoWindowAdapter = OneInfoWindowAdapter(requireContext())
        }
    }

    override fun onDestroyView() {
        // Removed before super while requireView still returns the view.
        lifecycle.removeObserver(requireView().findViewById<OneMapView>(R.id.fragment_edit_address_map_view))
        super.onDestroyView()
    }

    /**
     * Marker clicks are only logged.
     */
    override fun onMarkerClick(marker: Marker?) {
        Log.d(EditAddressFragment::class.java.simpleName, "onMarkerClick")
    }

    /**
     * Marks the item's starting address once the map can take markers, then opens the sheet.
     */
    override fun onMapReady() {
        requireView().findViewById<OneMapView>(R.id.fragment_edit_address_map_view)
            .addMarker(args.item.value, null, true)
        requireView().findViewById<AddressBottomSheetPicker>(R.id.fragment_edit_address_bottom_sheet_picker)
            .expand()
    }
}

/*
 * Shows a map screen where the user picks an address by tapping a marker. When the view is
 * created, it sets the toolbar title, connects the map to the lifecycle, fills the texts, shows a
 * loading dialog and asks the shared view model for addresses. Once the map reports ready, it
 * watches the view model state: each emission closes the dialog, and a Success adds one marker per
 * address. Tapping a marker stores that address as the selection and enables the next button,
 * which goes to product selection.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.map

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.Marker
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.map.OneMapView
import de.galsator.endiosone.foundation.views.map.viewstate.OneMapMarkerViewState
import de.galsator.endiosone.oneDetailActivity.adapters.OneInfoWindowAdapter
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressesViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.getFullAddress
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressSelectionMapFragment : Fragment(R.layout.fragment_anyline_erp_map),
    OneMapView.OnMapMarkerClickListener,
    OneMapView.OnMapReadyListener {

    /**
     * Assigned only in onAttach, and only when the host implements the listener; onViewCreated
     * reads it unconditionally, so the host must implement it.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Scoped to the host activity, so the screens that share it see the same selection and widget
     * config.
     */
    private val mainViewModel by sharedViewModel<MainAnylineErpViewModel>()
    private val colors by inject<Colors.Common>()
    /**
     * Built on first use and then reused, so the same instance is shown in onViewCreated and
     * dismissed in onMapReady; it is null if no context exists at first access.
     */
    private val loadingDialog by lazy {
        context?.let {
            OneDialog(it).apply {
                showProgressBar()
                setTitle(R.string.anyline_erp_send_dialog_title)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.addressSelection)
        initMapView(savedInstanceState)
        setupView()
        initListeners()
        loadingDialog?.showDialog()
        mainViewModel.getAddresses()
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        val mapView = requireView().findViewById<OneMapView>(R.id.fragment_anyline_erp_map_view)
        // The map view follows the fragment's own lifecycle, not the view lifecycle, so the
        // observer must be removed in onDestroyView.
        lifecycle.addObserver(mapView)
        mapView.onMapCreate(savedInstanceState)
        mapView.onMapMarkerClickListener = this
        mapView.onMapReadyListener = this
        mapView.infoWindowAdapter = OneInfoWindowAdapter(requireContext())
    }

    override fun onDestroyView() {
        // Runs before super so that requireView still returns the view holding the map.
        lifecycle.removeObserver(requireView().findViewById(R.id.fragment_anyline_erp_map_view))
        super.onDestroyView()
    }

    override fun onMapReady() {
        // Observing starts only after the map is ready, so markers always have a map to land on;
        // viewLifecycleOwner ends observation with the view.
        mainViewModel.state().observe(viewLifecycleOwner) {
            loadingDialog?.dismiss()
            handleAddresses(it)
        }
    }

    override fun onMarkerClick(marker: Marker?) {
        // The tag is expected to carry the AddressViewState passed as marker content; a null
        // marker or other tag selects null, yet the button is still enabled.
        mainViewModel.onAddressSelected(marker?.tag as? AddressViewState)
        requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_next_button).isEnabled = true
    }

    private fun handleAddresses(state: StatefulViewModel.State<AddressesViewState>) {
        // Non-success states only dismiss the dialog; no markers are added or cleared.
        if (state is StatefulViewModel.State.Success) {
            val addresses = state.data.addresses
            val markers = addresses.map {
                OneMapMarkerViewState(
                    content = it,
                    addressModel = it.mapToMapAddressModel(),
                    infoWindowFullName = it.getFullAddress()
                )
            }
            requireView().findViewById<OneMapView>(R.id.fragment_anyline_erp_map_view).addMarkers(markers)
        }
    }

    private fun setupView() {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_address_title).setTextColor(colors.primary)
        with(mainViewModel.widgetConfigValues.address) {
            requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_address_title).text = this.addressTitle
            requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_address_text).text = this.addressText
        }
    }

    private fun initListeners() {
        requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_next_button).setOnClickListener {
            findNavController().navigate(
                AddressSelectionMapFragmentDirections.addressSelectionToSelectProduct()
            )
        }
    }
}

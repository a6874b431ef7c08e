/*
 * Shows the user's addresses as map markers and lets them pick one before moving on to product
 * selection. On attach it takes the toolbar listener from the host. On view creation it sets the
 * title, creates the map, fills the texts and wires the confirm button. Only once the map is ready
 * does it subscribe to the selection state and add one marker per address. Marker taps send the
 * tapped index to the view model, and each successful state stores that index in the shared
 * MainViewModel and enables the button.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.address

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.Marker
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.map.OneMapView
import de.galsator.endiosone.foundation.views.map.viewstate.OneMapMarkerViewState
import de.galsator.endiosone.oneDetailActivity.adapters.OneInfoWindowAdapter
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewmodel.SelectAddressViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate.getFullAddress
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate.mapToMapAddressModel
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectAddressFragment : Fragment(R.layout.fragment_bank_data_select_address),
    OneMapView.OnMapMarkerClickListener, OneMapView.OnMapReadyListener {


    private val mainViewModel: MainViewModel
            by sharedViewModel<MainViewModel>()

    /**
     * Built lazily on first access. Creating it reads the shared MainViewModel and its config to
     * turn the addresses into view states.
     */
    private val selectAddressViewModel: SelectAddressViewModel by viewModel { parametersOf(mainViewModel.addresses.toViewState(tileWidgetConfig.selectProductPage)) }

    /**
     * Set only when the host implements ToolbarTitleChangeListener. onViewCreated reads it
     * unconditionally, so a host without the interface fails there with an uninitialized-property
     * error.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    private val tileWidgetConfig: BankDataConfigValues by lazy {
        mainViewModel.tileWidgetConfig
    }

    /**
     * Read once, when the fragment instance is constructed.
     */
    private val primaryColor: Int = ThemeComponent.commonColors.primary

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onToolbarTitleChangeListener
            .onToolbarTitleChanged(tileWidgetConfig.addressSelectionPage.navTitle)
        initMapView(savedInstanceState)
        setupViews()
        initListeners()
    }

    private fun subscribeToVm() {
        // Called from onMapReady, so state is only observed once markers can exist. The observer
        // is bound to the view lifecycle, so it stops when the view is destroyed.
        selectAddressViewModel.state().observe(viewLifecycleOwner, Observer {
            if(it is StatefulViewModel.State.Success) {
                val selectedIndex = it.data
                mainViewModel.selectedAddressIndex = selectedIndex
                // A negative index such as -1 means nothing is selected and keeps the confirm
                // button disabled.
                requireView().findViewById<OneButton>(R.id.fragment_bank_data_select_address_button).isEnabled = selectedIndex >= 0
            }
        })
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        requireView().findViewById<OneMapView>(R.id.fragment_bank_data_select_address_map).apply {
            // The map view follows the fragment's own lifecycle rather than the view's, so
            // onDestroyView must remove it again.
            lifecycle.addObserver(this)
            onMapCreate(savedInstanceState)
            onMapMarkerClickListener = this@SelectAddressFragment
            onMapReadyListener = this@SelectAddressFragment
            infoWindowAdapter = OneInfoWindowAdapter(requireContext())
        }
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, while requireView still returns the view.
        lifecycle.removeObserver(requireView().findViewById<OneMapView>(R.id.fragment_bank_data_select_address_map))
        super.onDestroyView()
    }

    override fun onMapReady() {
        subscribeToVm()
        requireView().findViewById<OneMapView>(R.id.fragment_bank_data_select_address_map)
            .addMarkers(selectAddressViewModel.addressStates.map {
                OneMapMarkerViewState(
                    it.index,
                    it.mapToMapAddressModel(),
                   it.getFullAddress()
                )
            })
    }

    override fun onMarkerClick(marker: Marker?) {
        // Taps on markers whose tag is null or not an Int are ignored.
        if(marker?.tag is Int) {
            selectAddressViewModel.onAddressSelected(marker.tag as Int)
        }
    }

    private fun setupViews() {
        requireView().findViewById<OneTextView>(R.id.fragment_bank_data_select_address_title)
            .setTextColor(primaryColor)

        requireView().findViewById<OneTextView>(R.id.fragment_bank_data_select_address_title).text =
            tileWidgetConfig.addressSelectionPage.title
        requireView().findViewById<OneTextView>(R.id.fragment_bank_data_select_address_text).text =
            tileWidgetConfig.addressSelectionPage.text
        with(requireView().findViewById<OneButton>(R.id.fragment_bank_data_select_address_button)) {
            // This label is fixed and does not come from the page config.
            text = "Best\u00e4tigen"
            setIcon(ContextCompat.getDrawable(context, R.drawable.ic_checkmark))
        }
    }

    private fun initListeners() {
        requireView().findViewById<OneButton>(R.id.fragment_bank_data_select_address_button)
            .setOnClickListener {
                val action =
                    SelectAddressFragmentDirections.actionSelectAddressToSelectProduct()
                // The button stays disabled until an index of 0 or more has been stored.
                findNavController().navigate(action)
            }
    }

}

/*
 * Lets the user choose a postal code and street for the garbage calendar, shows the choice on a
 * map and saves it to the stored user. Typing a five-character postal code asks the shared view
 * model for that code's streets. The streets LiveData then fills addressesForSearchOrigin, which
 * the street text filters and splits into pages of PER_PAGE that the scroll listener appends one
 * at a time. Tapping a street geocodes it, puts a marker on the map and reveals the add button,
 * which saves the user and starts GarbageMainActivity for a result. Both text listeners clear the
 * selection and hide the button on every edit, so the click handlers set their selection after
 * calling setText.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.storage.tile.utils.REQUEST_CODE_WIDGET_ID_CHANGED
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.InfoWindowAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.PickUpAddressAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.PickUpAddress
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarState
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.AbstractGarbageActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageMainActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GARBAGE_DATA_BY_ZIP_LIST_STREETS
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GarbageCalendarUser
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarAddressItemDecoration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.IOException

/**
 * The map reports back through onMapReady on this fragment once loadMap has requested it with
 * getMapAsync.
 */
internal class ChangeAddressFragment :
    Fragment(R.layout.fragment_change_address),
    OnMapReadyCallback {

    private val logTag = ChangeAddressFragment::class.java.simpleName
    private val logger: OneLogger by inject()
    /**
     * Only used to register the two text listeners; it is cancelled in onDestroy.
     */
    private val mainScope = MainScope()

    private lateinit var googleMap: GoogleMap
    /**
     * Built on first access, and setupPickUpAddressAdapter calls requireView, so it must not be
     * touched before the view exists; searchAddresses and shouldShowErrorView are the usual first
     * users.
     */
    private val pickUpAddressAdapter by lazy { setupPickUpAddressAdapter() }
    /**
     * Read lazily from the activity-scoped view model; the add button writes the chosen postal
     * code and street back into this same object and saves it.
     */
    private val user: GarbageCalendarUser by lazy { viewModel.configValues.garbageCalendarUser }
    internal val viewModel: GarbageCalendarViewModel by sharedViewModel()

    /**
     * Pages of the filtered list, each holding PER_PAGE items except a shorter last one;
     * currentPage indexes into this.
     */
    private var addressesForPagination: List<List<PickUpAddress>> = arrayListOf()
    /**
     * Every street from the last response, kept so that each change to the street text can filter
     * it again from scratch.
     */
    private var addressesForSearchOrigin: List<PickUpAddress> = emptyList()
    private var addressesForSearch: List<PickUpAddress> = emptyList()

    internal var selectedZipCode = ""
    /**
     * loadStreets sends a request only when the postal code has exactly this many characters.
     */
    private val zipCodeLength = 5
    private var selectedStreet = ""

    internal var isLoading = false
    internal var isLastPage: Boolean = false
    internal var currentPage = 0
    /**
     * Stays -1 until the first search; searchAddresses then sets it from the filtered list size.
     */
    private var totalPages = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the selection from the saved user so that onMapReady can geocode the stored
        // address.
        selectedZipCode = user.postalCode

        // Bound to this fragment's lifecycle, so a back press opens the discard dialog instead of
        // leaving the screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            showCancelDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the asynchronous map request starts before the observers and listeners are
        // set up.
        loadMap(savedInstanceState)
        setViewModel()
        setupZipCodeTextListener()
        setupStreetTextListener()
        setAddAddressButton()
        // A blank configured text leaves the layout's own hint in place.
        viewModel.configValues.addressText.ifEmpty { null }?.let {
            requireView().findViewById<OneTextInputLayout>(R.id.streetLayout)
                .hint = it
        }
    }

    private fun setupPickUpAddressAdapter(): PickUpAddressAdapter {
        val adapter = PickUpAddressAdapter()
        // Items whose type is "Straße" select a street; every other type is handled as a postal
        // code.
        adapter.onClick = { position ->
            val item = adapter.addresses[position]
            if (item.type == "Straße") {
                clickOnStreet(adapter, item)
            } else {
                clickOnZip(adapter, item)
            }
        }

        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(OneWidgetGarbageCalendarAddressItemDecoration())
        // Loads the next page once the end of the list has been reached
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Example: with 20 items loaded, 8 visible children and the first visible at
                    // position 12, 8 + 12 >= 20, so the next page loads.
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // The check firstVisibleItemPosition >= 0 rules out -1, which the layout
                    // manager returns when the list is empty.
                    if (!isLoading && !isLastPage &&
                        visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                        firstVisibleItemPosition >= 0
                    ) {
                        // Set before loading so later scroll events can't request the same page
                        // twice; loadItems clears it again.
                        isLoading = true
                        currentPage++
                        loadItems()
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        return adapter
    }

    internal fun loadItems() {
        if (!isLastPage) {
            // When nothing matches, chunked yields no pages and index 0 is out of range, so an
            // empty list is appended.
            val items = addressesForPagination.getOrNull(currentPage) ?: emptyList()
            pickUpAddressAdapter.addAllItems(items)

            // The last page has index totalPages - 1. For example, with 3 pages, loading page 2
            // sets the flag. With no matches totalPages is 0, so the flag stays false.
            if (currentPage == totalPages - 1) isLastPage = true

            isLoading = false
        }
    }

    internal fun clickOnStreet(adapter: PickUpAddressAdapter, item: PickUpAddress) {
        // The check icon marks the field as chosen.
        setEditTextDoneDrawable(requireView().findViewById<OneTextInputLayout>(R.id.streetLayout))
        requireView().findViewById<OneTextInputEditText>(R.id.streetEditText)
            .setText(item.address)
        // After setText: its text listener clears the selected street.
        selectedStreet = item.address
        // Geocodes selectedStreet together with selectedZipCode, so it must run after the
        // assignment above.
        setMarkerAtAddress()
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
        showButton()
        hideSoftKeyboard()
        // Empties the suggestion list once a street has been picked.
        adapter.replace(arrayListOf())
    }

    internal fun clickOnZip(adapter: PickUpAddressAdapter, item: PickUpAddress) {
        // The setText below fires the postal code listener, which sets this again from the text,
        // hides the button and requests the streets for the code.
        selectedZipCode = item.address
        setEditTextDoneDrawable(requireView().findViewById<OneTextInputLayout>(R.id.zipLayout))
        requireView().findViewById<OneTextInputEditText>(R.id.zipEditText).setText(item.address)
        // Street input becomes usable once a postal code has been picked, and it takes the focus
        // for typing.
        requireView().findViewById<OneTextInputEditText>(R.id.streetEditText).isEnabled = true
        requireView().findViewById<OneTextInputEditText>(R.id.streetEditText).requestFocus()
        adapter.replace(arrayListOf())
        hideSoftKeyboard()
    }

    private fun setViewModel() {
        // A new street list resets the search with an empty query, so every street is listed no
        // matter what the street field holds.
        viewModel.streets.observe(viewLifecycleOwner) { response ->
            hideProgress()
            hideErrorView()
            addressesForSearchOrigin = getAddresses("Straße", response)
            searchAddresses()
        }

        // Hides the spinner but leaves the description visible so that it shows the error text.
        viewModel.addressErrorLiveData.observe(viewLifecycleOwner) { progressText ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
            requireView().findViewById<OneTextView>(R.id.progressDescription).text = progressText
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { state ->
            hideProgress()
            handleError(state)
        }

        viewModel.networkStateLiveData.observe(viewLifecycleOwner) {
            if (it == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        }
    }

    /**
     * Resets paging and the adapter, filters, then loads page 0. An empty query keeps every
     * address, because contains("") is true.
     */
    internal fun searchAddresses(query: String = "") {
        pickUpAddressAdapter.clearItems()
        currentPage = 0
        isLastPage = false
        addressesForSearch = addressesForSearchOrigin.filter {
            it.address.contains(query, ignoreCase = true)
        }
        totalPages = getTotalPageAmount(addressesForSearch)
        addressesForPagination = addressesForSearch.chunked(PER_PAGE)
        loadItems()
    }

    /**
     * Ceiling division: 2*PER_PAGE addresses give 2 pages, 2*PER_PAGE+1 give 3, and none give 0.
     */
    private fun getTotalPageAmount(addresses: List<PickUpAddress>): Int {
        return if (addresses.size % PER_PAGE == 0) {
            addresses.size / PER_PAGE
        } else {
            addresses.size / PER_PAGE + 1
        }
    }

    private fun setEditTextDoneDrawable(editText: OneTextInputLayout) {
        editText.setStartIconDrawable(R.drawable.one_widget_garbage_calendar_check_circle)
    }

    private fun setAddAddressButton() {
        // The button stays hidden until a street is clicked.
        hideButton()

        requireView().findViewById<OneButton>(R.id.addAddressButton).setOnClickListener {
            with(user) {
                postalCode = selectedZipCode
                street = selectedStreet
                save()
            }

            // The widget id travels as the "widgetIdChanged" extra, and the hosting activity
            // starts GarbageMainActivity with REQUEST_CODE_WIDGET_ID_CHANGED.
            val intent = Intent(context, GarbageMainActivity::class.java).apply {
                putExtra(
                    "widgetIdChanged",
                    viewModel.widgetId
                )
            }
            findNavController().popBackStack()
            this.activity?.startActivityForResult(intent, REQUEST_CODE_WIDGET_ID_CHANGED)
        }
    }

    private fun setupZipCodeTextListener() {
        mainScope.launch {
            requireView().findViewById<OneTextInputEditText>(R.id.zipEditText)
                .doAfterTextChanged { text ->
                    selectedZipCode = text?.toString().orEmpty()
                    hideButton()
                    loadStreets()
                }
        }
    }

    /**
     * Asks for the streets of the entered postal code once it has all its digits; the street
     * search then filters them.
     */
    private fun loadStreets() {
        // For example, "1234" returns here without a request, while "12345" shows progress and
        // asks for the streets.
        if (selectedZipCode.length != zipCodeLength) return
        showProgress(getString(R.string.one_widget_garbage_calendar_loading_streets))
        // The endpoint string is formatted with the widget id, and the body pairs the list-streets
        // request constant with the postal code.
        viewModel.loadStreets(
            String.format(getString(R.string.one_widget_garbage_calendar_end_url_v3), viewModel.widgetId),
            GarbageCalendarBody(
                GARBAGE_DATA_BY_ZIP_LIST_STREETS,
                GarbageCalendarBody.GarbageSearchModel(zipCode = selectedZipCode)
            )
        )
    }

    private fun setupStreetTextListener() {
        mainScope.launch {
            requireView().findViewById<OneTextInputEditText>(R.id.streetEditText)
                .doAfterTextChanged { text ->
                    selectedStreet = ""
                    hideButton()
                    if (addressesForSearchOrigin.isNotEmpty()) {
                        searchAddresses(text?.toString().orEmpty())
                    }
                }
        }
    }

    private fun getAddresses(type: String, source: List<String>): List<PickUpAddress> {
        return source.map { PickUpAddress(type, it) }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The info window adapter gives marker popups their layout.
        googleMap.setInfoWindowAdapter(InfoWindowAdapter(requireContext()))
        // With no stored address, the host activity asks for location permission, and each
        // location it publishes is reverse geocoded into a marker.
        if (user.hasNoAddress()) {
            (activity as AbstractGarbageActivity).getLocationPermission()
            (activity as AbstractGarbageActivity).userLocation.observe(this) { location ->
                val addresses: List<Address> = try {
                    // Requests at most one address. An IOException from the geocoder is logged and
                    // treated as no result, so no marker is placed.
                    Geocoder(requireContext()).getFromLocation(
                        location.latitude,
                        location.longitude,
                        1
                    )
                } catch (e: IOException) {
                    logger.e(logTag, "Failed to get address from location", e)
                    emptyList()
                }
                logger.d(logTag, "addresses: $addresses")
                if (addresses.isNotEmpty()) {
                    val address = addresses.first()
                    // Thoroughfare and subThoroughfare make the street line, and postal code and
                    // locality make the city line.
                    val streetInfo = String.format(
                        "%s %s",
                        address.thoroughfare,
                        address.subThoroughfare
                    )
                    val cityInfo = String.format(
                        "%s %s",
                        address.postalCode,
                        address.locality
                    )
                    setMarkerAtUserLocation(location, streetInfo, cityInfo)
                }
            }
        } else {
            // With a stored address, the map centres on the saved street and the postal code
            // seeded in onCreate.
            selectedStreet = user.street
            setMarkerAtAddress()
        }
    }

    private fun setMarkerAtAddress() {
        val fullAddress = String.format("%s %s", selectedStreet, selectedZipCode)
        try {
            // Forward geocodes the "street postalCode" text, asking for at most one match. With no
            // match nothing happens, and an IOException is only logged.
            val addresses = Geocoder(requireContext()).getFromLocationName(fullAddress, 1)

            addresses.firstOrNull()?.let { chosenAddress ->
                logger.d(logTag, "chosenAddress: $chosenAddress")
                val location = LatLng(chosenAddress.latitude, chosenAddress.longitude)
                // The city line uses the selected postal code and takes only the locality from the
                // geocoder.
                val cityInfo = String.format(
                    "%s %s",
                    selectedZipCode,
                    chosenAddress.locality
                )
                setMarkerAtUserLocation(location, selectedStreet, cityInfo)
            }
        } catch (e: IOException) {
            logger.e(logTag, "Failed to get address from location name", e)
        }
    }

    private fun showButton() {
        requireView().findViewById<OneButton>(R.id.addAddressButton).visible()
        requireView().findViewById<OneButton>(R.id.addAddressButton).isEnabled = true
    }

    private fun hideButton() {
        requireView().findViewById<OneButton>(R.id.addAddressButton).gone()
        requireView().findViewById<OneButton>(R.id.addAddressButton).isEnabled = false
    }

    private fun showProgress(progressText: String) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
        requireView().findViewById<OneTextView>(R.id.progressDescription).visible()
        requireView().findViewById<OneTextView>(R.id.progressDescription).text = progressText
    }

    private fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        requireView().findViewById<OneTextView>(R.id.progressDescription).gone()
    }

    private fun hideSoftKeyboard() {
        val inputMethodManager = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        // The zip field's window token serves for the whole window, so the keyboard closes
        // whichever field is focused. Clearing the focus afterwards stops it from reopening there.
        inputMethodManager.hideSoftInputFromWindow(
            requireView().findViewById<OneTextInputEditText>(R.id.zipEditText).windowToken,
            0
        )
        requireView().findViewById<OneTextInputEditText>(R.id.zipEditText).clearFocus()
    }

    /**
     * The title shows the street, and the third argument becomes the snippet; callers pass postal
     * code plus locality. The camera animates to zoom level 14 on the point.
     */
    private fun setMarkerAtUserLocation(location: LatLng, street: String, postalCode: String) {
        val icon = bitmapDescriptorFromVector(
            R.drawable.one_widget_garbage_calendar_home_marker
        )
        googleMap.addMarker(
            MarkerOptions().position(location).title(street).snippet(postalCode).icon(icon)
        ).showInfoWindow()
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))
    }

    /**
     * Map markers take bitmaps, so the vector is drawn at its intrinsic size onto an ARGB_8888
     * bitmap, which keeps transparency.
     */
    private fun bitmapDescriptorFromVector(
        vectorDrawableResourceId: Int
    ): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(requireContext(), vectorDrawableResourceId)
        vectorDrawable!!.setBounds(
            0,
            0,
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight
        )
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun showCancelDialog() {
        // Discarding navigates up without saving, while the negative button only dismisses the
        // dialog.
        val builder = AlertDialog.Builder(requireContext())
        builder.apply {
            setMessage(getString(R.string.one_widget_garbage_calendar_cancel_message))
            setCancelable(true)
            setPositiveButton(getString(R.string.one_widget_garbage_calendar_discard_change)) { _, _ ->
                findNavController().navigateUp()
            }
            setNegativeButton(
                getString(R.string.one_widget_garbage_calendar_keep_going)
            ) { _, _ -> }
        }
        builder.create().show()
    }

    private fun handleError(state: GarbageCalendarState<*>) {
        // Error, NetworkError and NoConnectionError show the error view, with the latter two also
        // showing their message; Empty shows only a toast. Other states are ignored.
        when (state) {
            is GarbageCalendarState.Error -> {
                showErrorView()
            }
            is GarbageCalendarState.Empty -> {
                showEmptyDataToast()
            }
            is GarbageCalendarState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }
            is GarbageCalendarState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> Unit
        }
    }

    private fun showErrorView() {
        // Only swaps in the error view while the list is empty, so a failure doesn't hide
        // addresses already shown.
        if (shouldShowErrorView()) {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
    }

    private fun shouldShowErrorView() = pickUpAddressAdapter.itemCount == 0

    private fun loadMap(savedInstanceState: Bundle?) {
        // The map view's lifecycle is forwarded: onCreate and onResume by hand, as it needs them
        // before it renders, the later resume, pause and destroy by followLifecycle.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).followLifecycle(viewLifecycleOwner)
        requireView().findViewById<MapView>(R.id.mapView).onResume()
        try {
            // A failure here is logged and getMapAsync is skipped, so onMapReady never runs and no
            // markers appear.
            MapsInitializer.initialize(activity?.applicationContext)
            requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }
    }
}

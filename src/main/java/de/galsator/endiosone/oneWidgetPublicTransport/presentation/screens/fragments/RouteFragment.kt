/*
 * Runs a public transport route search for one widget. The screen has origin and destination
 * fields, a bottom-sheet picker for day and time, a departure/arrival tab and a list of found
 * connections. onViewCreated wires every view and then searches at once using the fragment's
 * creation time. Requests go through a PublicTransportViewModel shared with the activity. Its
 * LiveData results are observed in setupLiveData and either fill the ConnectionAdapter or drive
 * the error views. The view model's config carries station ids, names and the departure label. The
 * widget-scoped preferences supply walking speed, route type, excluded means of transport and the
 * favorites JSON.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.isDark
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.ConnectionBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.ConnectionPostRequest
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionModel
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite.FavoriteContentModel
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite.FavoriteModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.ConnectionAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.PublicTransportConfigValues
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.views.OneNumberPicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class RouteFragment : Fragment(R.layout.one_widget_public_transport_fragment_route) {

    companion object {
        /**
         * Alpha applied to the active tab colour to derive the inactive tab colour in
         * setTabLayoutColors.
         */
        private const val TAB_LAYOUT_INACTIVE_ALPHA = 128
    }

    /**
     * widgetId from these arguments scopes the preferences and is passed on to both navigation
     * targets.
     */
    private val args: RouteFragmentArgs by navArgs()

    /**
     * Lazy because navArgs can only be read once the fragment is attached; the widgetId parameter
     * gives each widget its own preference set.
     */
    private val preferences: OnePreferences by lazy {
        getKoin().rootScope.get<OnePreferences>(parameters = { parametersOf(args.widgetId) })
    }

    /**
     * All three formats use the German locale. dateFormat labels searches on later days,
     * dateTodayFormat labels same-day searches with the time only, and datePickerFormat labels the
     * day picker entries.
     */
    private val dateFormat = SimpleDateFormat("EE d. MMMM HH:mm", Locale.GERMAN)
    private val dateTodayFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)
    private val datePickerFormat = SimpleDateFormat("EE MMM dd", Locale.GERMAN)
    /**
     * calendarForTimePicker holds the time used by the search button and starts at the fragment's
     * creation time until confirm changes it. calendarCurrentDay stays at creation time and is the
     * base for day offsets and for the initial search.
     */
    private val calendarForTimePicker = Calendar.getInstance()
    private val calendarCurrentDay = Calendar.getInstance()

    /**
     * Taken from the activity's ViewModelStore, so connections and config are shared beyond this
     * fragment and its view.
     */
    private val viewModel: PublicTransportViewModel by lazy {
        getSharedViewModel<PublicTransportViewModel>(from = { activity as ViewModelStoreOwner })
    }

    /**
     * This is the view model's own object, so writes such as selectedDepartureTime change shared
     * state.
     */
    private val config: PublicTransportConfigValues by lazy {
        viewModel.configValues
    }

    private val oneStyles by lazy {
        GlobalContext.get().koin.rootScope.get<OneStyles>()
    }

    /**
     * Order matters here. setupLiveData and setupTabLayout run before getConnections, which needs
     * the observers and reads the selected tab. setupDeparturePlaceholder runs before
     * setupOpenTimePickerButton so the time button shows the "depart now" text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setupOriginView()
        setupDestinationView()
        setupRecyclerView()
        setupLiveData()
        setupBottomSheet()
        setupTabLayout()
        setupTimePicker()
        setupDeparturePlaceholder()
        setupOpenTimePickerButton()
        setupCancelTimePickerButton()
        setupConfirmTimePickerButton()
        setupSearchRoutesButton()
        setupFavorites()
        // First search uses the creation time with whichever tab is selected after setupTabLayout.
        getConnections(calendarCurrentDay.timeInMillis)
    }

    /**
     * Looks up the BottomSheetBehavior attached to the view and sets its state directly.
     */
    private fun bottomSheetBehaviorState(view: View, newState: Int) {
        val behavior = BottomSheetBehavior.from(view)
        behavior.state = newState
    }

    //region setupViews
    private fun setupSearchRoutesButton() {

        // Uses calendarForTimePicker, so without a confirmed pick this searches at the fragment's
        // creation time.
        val searchRoutesButton = requireView().findViewById<OneButton>(R.id.searchRoutesButton)
        searchRoutesButton.setOnClickListener {
            getConnections(calendarForTimePicker.timeInMillis)
        }
    }

    private fun setupConfirmTimePickerButton() {

        val confirmTimePickerButton: OneButton = requireView().findViewById(R.id.confirmButton)
        confirmTimePickerButton.setOnClickListener {
            val searchRoutesButton = requireView().findViewById<OneButton>(R.id.searchRoutesButton)
            // Re-enables the search button that was disabled when the sheet was opened.
            searchRoutesButton.isEnabled = true
            val bottomSheet = requireView().findViewById<ConstraintLayout>(R.id.bottomSheet)
            bottomSheetBehaviorState(bottomSheet, BottomSheetBehavior.STATE_COLLAPSED)
            // each day picker step adds one day in milliseconds
            val newTimestamp = calendarCurrentDay.timeInMillis + ((requireView().findViewById<OneNumberPicker>(R.id.dayPicker).value) * 86400000L)
            calendarForTimePicker.time = Date(newTimestamp)
            calendarForTimePicker[Calendar.HOUR_OF_DAY] = requireView().findViewById<OneNumberPicker>(R.id.hourPicker).value
            calendarForTimePicker[Calendar.MINUTE] = requireView().findViewById<OneNumberPicker>(R.id.minutePicker).value
            val tabLayout = requireView().findViewById<OneTabLayout>(R.id.tabLayout)

            // Label prefix is the selected tab's text. A later day shows the full date, for
            // example "EE d. MMMM HH:mm"; day 0 shows "Heute" with the time only.
            config.selectedDepartureTime =
                    if (requireView().findViewById<OneNumberPicker>(R.id.dayPicker).value > 0)
                        String.format(
                            Locale.GERMANY,
                            "%s: %s",
                            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.text,
                            dateFormat.format(calendarForTimePicker.time)
                        )
                    else
                        String.format(
                            Locale.GERMANY,
                            "%s: Heute %s",
                            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.text,
                            dateTodayFormat.format(calendarForTimePicker.time)
                        )
            val timeButton = requireView().findViewById<OneButton>(R.id.timeButton)
            // The label is stored in config as well as shown, so it survives in the shared view
            // model.
            timeButton.text = config.selectedDepartureTime
        }
    }

    private fun setupOriginView() {

        val originTextView = requireView().findViewById<OneTextInputEditText>(R.id.originTextView)
        originTextView.setText(config.originStationName)
        // The keyboard is suppressed because tapping the field opens the autocomplete screen
        // instead of editing in place.
        originTextView.showSoftInputOnFocus = false

        val originTextViewCard = requireView().findViewById<OneTextInputEditText>(R.id.originTextView)
        // Passes the current text and true to mark the origin field.
        originTextViewCard.setOnClickListener {
            goToAutocomplete(originTextView, true)
        }
    }

    private fun setupDestinationView() {

        val destinationTextView = requireView().findViewById<OneTextInputEditText>(R.id.destinationTextView)
        destinationTextView.setText(config.destinationStationName)
        destinationTextView.showSoftInputOnFocus = false

        val destinationTextViewCard = requireView().findViewById<OneTextInputEditText>(R.id.destinationTextView)
        // Same as the origin field, but false marks the destination.
        destinationTextViewCard.setOnClickListener {
            goToAutocomplete(destinationTextView, false)
        }
    }

    private fun setupRecyclerView() {

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(TileItemDecoration())

        // The destination check means a second tap arriving after navigation has begun does not
        // call navigate from a different destination.
        val adapter = ConnectionAdapter().also { adapter ->
            adapter.onClick = { index ->
                val currentDestination = findNavController().currentDestination
                if (currentDestination?.id == R.id.public_transport_route) {
                    // The index comes from the adapter and is resolved against its current list.
                    val connection = adapter.connections[index]
                    findNavController().navigate(
                        RouteFragmentDirections.routeToRouteDetail(
                            connection,
                            args.widgetId
                        )
                    )
                }
            }
        }
        recyclerView.adapter = adapter
    }

    private fun setupCancelTimePickerButton() {

        val cancelTimePickerButton: OneButton = requireView().findViewById(R.id.cancelButton)
        cancelTimePickerButton.setOnClickListener {
            // Cancel only re-enables search and collapses the sheet; calendarForTimePicker and the
            // label keep their previous values.
            requireView().findViewById<OneButton>(R.id.searchRoutesButton).isEnabled =
                    true
            bottomSheetBehaviorState(
                    requireView().findViewById<ConstraintLayout>(
                        R.id.bottomSheet
                    ), BottomSheetBehavior.STATE_COLLAPSED
            )
        }
    }


    private fun setupOpenTimePickerButton() {

        val timeButton = requireView().findViewById<OneButton>(R.id.timeButton)
        timeButton.text = config.selectedDepartureTime
        // Search stays disabled while the sheet is expanded until confirm or cancel enables it
        // again.
        timeButton.setOnClickListener {
            requireView().findViewById<OneButton>(R.id.searchRoutesButton).isEnabled =
                    false
            bottomSheetBehaviorState(
                    requireView().findViewById<ConstraintLayout>(
                        R.id.bottomSheet
                    ), BottomSheetBehavior.STATE_EXPANDED
            )
        }
    }

    private fun setupDeparturePlaceholder() {
        // Resets the label every time the view is created, replacing any previously confirmed time
        // text.
        config.selectedDepartureTime = getString(R.string.one_widget_public_transport_depart_now)
    }

    private fun setupTimePicker() {

        // Labels are built from "now". Index 0 is the "today" string and index i is now plus i
        // days, matching the offset that confirm adds to calendarCurrentDay.
        val calendar = Calendar.getInstance()
        var values = arrayOf<String>()
        values += getString(R.string.one_widget_public_transport_depart_today)
        // Five dates plus the "today" entry give six labels, matching maxValue 5 below.
        for (i in 1..5) {
            val newTimestamp = calendar.timeInMillis + (i * 86400000L)
            val date = Date(newTimestamp)
            values += datePickerFormat.format(date)
        }

        val colors = GlobalContext.get().koin.rootScope.get<Colors.Common>()

        requireView().findViewById<OneNumberPicker>(R.id.dayPicker).also {
            it.minValue = 0
            it.maxValue = 5
            it.displayedValues = values
            it.color = colors.secondary
        }

        requireView().findViewById<OneNumberPicker>(R.id.hourPicker).also {
            it.minValue = 0
            it.maxValue = 23
            // Hour and minute pickers start at the current time; the day picker keeps its default
            // value.
            it.value = calendar.get(Calendar.HOUR_OF_DAY)
            // Two-digit padding, so 7 is shown as "07".
            it.setFormatter { number -> String.format("%02d", number) }
            it.color = colors.secondary
        }

        requireView().findViewById<OneNumberPicker>(R.id.minutePicker).also {
            it.minValue = 0
            it.maxValue = 59
            it.value = calendar.get(Calendar.MINUTE)
            it.setFormatter { number -> String.format("%02d", number) }
            it.color = colors.secondary
        }
    }

    private fun setupBottomSheet() {
        val bottomSheet = requireView().findViewById<ConstraintLayout>(R.id.bottomSheet)
        bottomSheetBehaviorState(bottomSheet, BottomSheetBehavior.STATE_COLLAPSED)
        // Falls back to colour 0 when the style defines no solid background.
        val backgroundColor = oneStyles.view.groupBackgroundStyle.attributes.colorsBackground?.solid ?: 0
        requireView().findViewById<ConstraintLayout>(R.id.bottomSheet).setBackgroundColor(backgroundColor)
    }

    private fun setupTabLayout() {

        val backgroundColor = oneStyles.view.groupBackgroundStyle.attributes.colorsBackground?.solid ?: 0
        requireView().findViewById<OneTabLayout>(R.id.tabLayout).apply {
            background = null
            // Picks contrasting colours. A dark sheet background gets a white active tab with
            // black text, a light one the reverse.
            if (backgroundColor.isDark()) {
                setTabLayoutColors(activeColor = Color.WHITE, textColor = Color.BLACK)
            } else {
                setTabLayoutColors(activeColor = Color.BLACK, textColor = Color.WHITE)
            }
            // Departure is added first, at index 0, and arrival second, at index 1. getConnections
            // treats index 1 as arrival time.
            addTab(
                newTab().setText(getString(R.string.one_widget_public_transport_departure))
            )
            addTab(
                newTab().setText(getString(R.string.one_widget_public_transport_arrival))
            )
        }
    }

    private fun setTabLayoutColors(@ColorInt activeColor: Int, @ColorInt textColor: Int) {
        val tabLayout = requireView().findViewById<OneTabLayout>(R.id.tabLayout)
        tabLayout.setActiveColor(activeColor)
        tabLayout.setInactiveColor(activeColor.withAlpha(TAB_LAYOUT_INACTIVE_ALPHA))
        tabLayout.setTextColor(textColor)
    }

    //endregion

    //region liveData
    private fun setupLiveData() {
        // Loading is ignored because getConnections shows the progress bar itself. Every state
        // other than Success and Loading goes to handleError.
        viewModel.connections.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PublicTransportState.Success -> onConnectionsReady(state.entity)
                is PublicTransportState.Loading -> Unit
                else -> handleError(state)
            }
        }

        // Failure messages from the view model are shown as a snackbar.
        viewModel.connectionsFailure.observe(viewLifecycleOwner) {
            showErrorSnackbar(it)
        }

        // Only NO_CONNECTION triggers the toast; other network states are ignored here.
        viewModel.networkStateLiveData.observe(viewLifecycleOwner) { state ->

            if (state == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        }
    }

    private fun getConnections(timestamp: Long) {
        val TAG = RouteFragment::class.java.simpleName
        Log.d(TAG, "getConnections: $timestamp")
        val excluded = extractExcludedList()
        // Builds the request from config ids and types plus the given timestamp. Walking speed
        // defaults to 100 and route type to "fastest", with a null string becoming "".
        viewModel.loadConnections(
            body = ConnectionBody().apply {
                connectionPostRequest = ConnectionPostRequest(
                    startPoint = config.originId,
                    stopPoint = config.destinationId,
                    startType = config.originType,
                    stopType = config.destinationType,
                    selectedTimestamp = timestamp,
                    useTimestampAsArrivalTime = requireView().findViewById<OneTabLayout>(R.id.tabLayout).selectedTabPosition == 1,
                    walkigSpeed = preferences.getInt("walkigSpeed", 100),
                    routeType = preferences.getString("route_type", "fastest") ?: "",
                    excluded = if (excluded.isEmpty()) emptyList() else excluded
                )
            }

        )
        // Shown after the request is issued. onConnectionsReady, handleError or showErrorSnackbar
        // hide it again.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
    }

    private fun extractExcludedList(): List<String> {
        // Defaults to "Flugzeug" when the key is absent. The value is split on commas without
        // trimming, so "Bus, Tram" gives "Bus" and " Tram", and a stored empty string gives no
        // exclusions.
        val excludedPrefs = preferences.getString("excluded", "Flugzeug")
        return if (!excludedPrefs.isNullOrEmpty()) {
            excludedPrefs.split(",")
        } else {
            emptyList()
        }
    }

    private fun goToAutocomplete(editText: OneTextInputEditText?, origin: Boolean) {
        // Passes the field text, the origin flag, false and the widgetId to the autocomplete
        // destination.
        findNavController().navigate(
            RouteFragmentDirections.routeToAutocomplete(
                editText?.text.toString(),
                origin,
                false,
                args.widgetId
            )
        )
    }

    /**
     * Every error path hides the progress bar. Network and no-connection errors also show their
     * own message, while Empty and unknown states change nothing else.
     */
    private fun handleError(state: PublicTransportState<*>) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        when (state) {
            is PublicTransportState.Error -> showErrorView()
            is PublicTransportState.Empty<*> -> Unit
            is PublicTransportState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }

            is PublicTransportState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> Unit
        }
    }

    /**
     * The error text replaces the list only when the adapter is empty, so earlier results stay
     * visible after a failed search.
     */
    private fun showErrorView() {
        if (shouldShowErrorView()) {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).apply {
                visible()
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                gone()
            }
        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).apply {
            gone()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            visible()
        }
    }

    /**
     * Yields false when no adapter is set.
     */
    private fun shouldShowErrorView() =
            requireView().findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
                recyclerView.adapter?.let { adapter ->
                    adapter.itemCount == 0
                }
            } ?: false

    /**
     * The error view is hidden first. An empty result leaves the previous connections in the
     * adapter and reports the failure through a snackbar.
     */
    private fun onConnectionsReady(connectionList: List<ConnectionModel>) {
        hideErrorView()
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        if(connectionList.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).also {
                (it.adapter as ConnectionAdapter).replace(connectionList)
            }
        } else {
            showErrorSnackbar(getString(R.string.one_widget_public_transport_error))
        }
    }

    private fun showErrorSnackbar(text: String) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        // Anchored to the bottom sheet view; the action has a null listener.
        Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.bottomSheet), text, Snackbar.LENGTH_LONG)
            .setAction("ACTION!", null).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu keeps this screen without option items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun setupFavorites() {

        // Favorites are stored as one JSON document; a missing or empty value starts an empty
        // model.
        val favorites = preferences.getString("favorites", "")
        val favoriteContentModel = if (favorites.isNullOrEmpty()) {
            FavoriteContentModel()
        } else{
            Gson().fromJson(favorites, FavoriteContentModel::class.java)
        }

        // The button starts selected when the current origin/destination pair is already stored;
        // null ids are looked up as "".
        if (favoriteContentModel.getFavoriteByIds(config.originId ?: "", config.destinationId ?: "") != null) {
            requireView().findViewById<ImageView>(R.id.favoriteButton).isSelected = true
        }

        // The model is read once above and reused by every click. Each click then rewrites the
        // whole favorites JSON from this in-memory copy.
        requireView().findViewById<ImageView>(R.id.favoriteButton).setOnClickListener { btn ->
            if(btn.isSelected) {
                // When selected, removes the stored entry matching the current pair, if any.
                favoriteContentModel.getFavoriteByIds(
                    config.originId, 
                    config.destinationId)
                    ?.also { favoriteContentModel.favorites.remove(it) }
            } else {

                // When not selected, appends the current pair with its station names.
                favoriteContentModel.favorites.add(
                    FavoriteModel(
                        config.originStationName,
                        config.originId,
                        config.destinationStationName,
                        config.destinationId
                    )
                )
            }
            val json = Gson().toJson(favoriteContentModel)
            preferences.setString("favorites", json)
            // The selection is toggled only after the JSON is saved, so the button state follows
            // the stored change.
            btn.isSelected = !btn.isSelected
        }
    }
    //endregion
}

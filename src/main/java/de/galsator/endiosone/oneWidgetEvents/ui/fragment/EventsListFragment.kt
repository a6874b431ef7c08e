/*
 * Shows a paginated list of events for one widget, filtered by checked categories and an optional
 * start date, backed by an EventsViewModel shared with the activity. onViewCreated resets the page
 * counters, sets up the toolbar and RecyclerView, then observes the view model. A category success
 * triggers the first loadEvents, which bumps currentPage and sends a query; each events result is
 * filtered by category and then swapped into or appended to the adapter. The scroll listener, the
 * category dialog and the date button all feed the same loadEvents path, and the dialog and date
 * changes call resetPagination first.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.Navigation
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.adapters.OneWidgetEventsListAdapter
import de.galsator.endiosone.oneWidgetEvents.adapters.OneWidgetEventsPaginationListener
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody
import de.galsator.endiosone.oneWidgetEvents.domain.models.openDetailScreen
import de.galsator.endiosone.oneWidgetEvents.tile.createExportCalendarButtonModel
import de.galsator.endiosone.oneWidgetEvents.ui.EventState
import de.galsator.endiosone.oneWidgetEvents.ui.EventsViewModel
import de.galsator.endiosone.oneWidgetEvents.utils.CalendarUtils
import de.galsator.endiosone.oneWidgetEvents.utils.EventQueryBuilder
import de.galsator.endiosone.oneWidgetEvents.utils.EventQueryGenerator
import de.galsator.endiosone.oneWidgetEvents.utils.currentMillisRoundedToHours
import de.galsator.endiosone.oneWidgetEvents.viewholders.OneWidgetEventsOverviewItemViewHolder
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.one_widget_events_list_fragment.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.galsator.endiosone.foundation.views.pickers.detail.OneDetailBottomSheet
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneWidgetEvents.config.EVENTS_PER_PAGE
import de.galsator.endiosone.oneWidgetEvents.domain.models.toDetailModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.toMediaSource

/**
 * Serves as the click listener for its own adapter's view holders, so row taps arrive in
 * onEventClick.
 */
class EventsListFragment : Fragment(R.layout.one_widget_events_list_fragment), OneWidgetEventsOverviewItemViewHolder.OneWidgetEventsClickListener,
    KoinComponent {

    /**
     * Scoped to the activity, so categories, checked flags and selectedDate survive a recreated
     * view, while the paging fields below start over through resetPagination.
     */
    internal val viewModel: EventsViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Stays 0 until the first request; loadEvents increments it before querying, so the first page
     * requested is 1.
     */
    private var currentPage = 0
    /**
     * Set by the scroll listener so it does not request a second page while one is pending;
     * cleared in handleAllEventSuccess and resetPagination.
     */
    internal var isLoading = false
    internal var isLastPage = false
    /**
     * True only between a scroll-triggered request and its result, telling handleAllEventSuccess
     * to append instead of replace.
     */
    internal var addItems = false
    private val calendarUtils: CalendarUtils by inject { parametersOf(activity) }
    private lateinit var listAdapter: OneWidgetEventsListAdapter
    /**
     * Working copy edited by the category dialog; it stays empty until checkedCategories first
     * emits.
     */
    internal var tempCheckedCategories: BooleanArray = BooleanArray(0)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any load, because loadEvents does nothing while isLastPage is true and
        // counts pages up from currentPage.
        resetPagination()
        setupToolbar()
        initRecycler()
        subscribeToViewModel()
    }

    /**
     *  Subscribe to the [LiveData] of the viewModel
     */
    private fun subscribeToViewModel() {
        viewModel.stateAllCategories.observe(viewLifecycleOwner,
            Observer { categoriesEvent ->
                when (categoriesEvent) {
                    is EventState.Success -> {
                        viewModel.categories = categoriesEvent.entity
                        // Every category starts checked, and the array size matches the
                        // categories, so the dialog indexes in tempCheckedCategories stay in
                        // range. A new view gets the same categories again and keeps the checked
                        // state. postValue delivers asynchronously, so tempCheckedCategories is
                        // updated on a later main-thread pass.
                        if (viewModel.checkedCategories.value?.size != categoriesEvent.entity.size)
                            viewModel.checkedCategories.postValue(BooleanArray(categoriesEvent.entity.size) { index -> true })
                        loadEvents(false)
                    }
                    is EventState.Error -> {
                        showError()
                    }
                    is EventState.Empty -> {
                        showEmptyDataToast()
                    }
                    is EventState.NetworkError -> {
                        showNetworkError()
                    }
                    is EventState.NoConnectionError -> {
                        showNoConnection()
                    }
                    is EventState.Loading -> {
                        // Disabled while categories load; setCategoryButton enables it again once
                        // an events page is shown.
                        val button = requireView().categoryButton as OneButton
                        button.isEnabled = false
                    }
                }
            })

        // keep a copy of the checked categories in [tempCheckedCategories], which the category dialog edits
        viewModel.checkedCategories.observe(viewLifecycleOwner,
            Observer { checkedCategoriesTemp ->
                tempCheckedCategories = checkedCategoriesTemp.copyOf()
            })


        viewModel.stateAllEvents.observe(viewLifecycleOwner,
            Observer { eventsEvent ->
                when (eventsEvent) {
                    is EventState.Success -> {
                        // Add default event image
                        val eventList = eventsEvent.entity.map {
                            // apply mutates each event in place, so the list holds the same
                            // objects with defaultEventImage set from the widget config.
                            it.apply { defaultEventImage = viewModel.tileWidgetConfig.tileData.defaultImage }
                        }.toMutableList()

                        showLoading(false)
                        hideEventError()
                        // Runs after hideEventError; for an empty first page it hides the list
                        // again through showEmptyStateTextView.
                        handleAllEventSuccess(eventList)
                    }
                    is EventState.Error -> {
                        showError()
                        showLoading(false)
                    }
                    is EventState.Empty -> {
                        // An empty result is a page without events: a first page clears the
                        // adapter, so rows from an earlier filter are not left behind the
                        // empty-state text; an appended page keeps the rows and ends paging.
                        handleAllEventSuccess(listOf())
                        showLoading(false)
                    }
                    is EventState.NetworkError -> {
                        showNetworkError()
                        showLoading(false)
                    }
                    is EventState.NoConnectionError -> {
                        showNoConnection()
                        showLoading(false)
                    }
                    is EventState.Loading -> {
                        showLoading(isActive = true)
                    }
                }
            })

        viewModel.networkState.observe(viewLifecycleOwner,
            Observer { networkState ->
                if (networkState == NetworkState.NO_CONNECTION) {
                    showLostConnectionToast()
                }
            })

        // Receives the outcome of exportEvent and reports it as a short toast.
        viewModel.exportToCalendarResultLiveData.observe(viewLifecycleOwner,
            Observer {
                val message = if (it) getString(R.string.export_event_to_calendat_success_message)
                else getString(R.string.export_event_to_calendat_error_message)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     *  Handle the response of all event query
     */
    private fun handleAllEventSuccess(events: List<Event>) {

        // filter the events by categories
        val filteredEvents: MutableList<Event> = mutableListOf()
        // Keeps only events that isEventBelongCheckedCategory accepts, so the unchecked categories
        // never reach the adapter.
        for (it: Event in events) {
            if (viewModel.isEventBelongCheckedCategory(it)) {
                filteredEvents.add(it)
            }
        }

        // get the events onto the adapter
        if (addItems) {
            listAdapter.addData(filteredEvents)
            addItems = false
        } else {
            listAdapter.swapData(filteredEvents)
        }

        // update the pagination state
        isLoading = false
        // Counts events after the category filter. For example, with a page size of 20, a page
        // where 7 events survive sets isLastPage, and the scroll listener stops asking for more.
        isLastPage = filteredEvents.size != EVENTS_PER_PAGE

        // show empty, unless the page was appended to rows already listed
        if (filteredEvents.isEmpty() && currentPage == 1) {
            showEmptyStateTextView()
        } else {
            // set category and date buttons
            setCategoryButton()
            setDateButton()
        }
    }

    /**
     *  if the events are loading, show the [ProgressBar]
     */
    private fun showLoading(isActive: Boolean) {
        val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
        progressBar.visibility = if (isActive) View.VISIBLE else View.GONE
    }

    /**
     * Show an [TextView] for an empty state
     */
    private fun showEmptyStateTextView() {
        requireView().recyclerView.gone()
        requireView().errorMessageTextView.visible()
    }

    /**
     * Hides an [TextView]  and show EventRecycelerView
     */
    private fun hideEventError() {
        requireView().recyclerView.visible()
        requireView().errorMessageTextView.gone()
    }

    /**
     * Function to initialise the [RecyclerView] and adding the [OneWidgetEventsPaginationListener]
     */
    private fun initRecycler() {
        // The same layoutManager instance goes to the pagination listener, which reads its scroll
        // position.
        val layoutManager = LinearLayoutManager(requireContext())
        listAdapter = OneWidgetEventsListAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = listAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(TileItemDecoration())

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : OneWidgetEventsPaginationListener(layoutManager) {
            // Called by the listener when the list nears its end; addItems makes the coming result
            // append, and isLoading blocks repeat calls until it arrives.
            override fun loadMoreItems() {
                isLoading = true
                addItems = true
                loadEvents(false)
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })
    }

    /**
     * Helper function, to exececute a paginates query to load the events from the backend
     */
    internal fun loadEvents(filterByStartTime: Boolean) {

        // only load if we are not on the last page yet
        if (!isLastPage) {

            // Nothing is loaded while the fragment is detached, since the query needs a Context.
            val context = this.context
            if (context != null) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visible()

                // Incremented before the query, so the page number sent and the one later checked
                // in handleAllEventSuccess match.
                currentPage++

                val eventsQueryParams = EventQueryBuilder.Builder()
                    .widgetId(viewModel.widgetId)
                    .filterByStartTime(filterByStartTime)
                    .startTimestamp(viewModel.selectedDate)
                    .pageStart(currentPage)
                    .pageLimit(EVENTS_PER_PAGE)
                    .build()

                val query = EventQueryGenerator.assembleQuery(context, eventsQueryParams)
                // The same values the builder receives, joined with commas in the order widgetId,
                // selectedDate, page, limit; for page 2 that is widgetId, then the date millis,
                // then 2, then the page size.
                val variables = listOf<Any>(viewModel.widgetId, viewModel.selectedDate, currentPage, EVENTS_PER_PAGE).joinToString(",")

                viewModel.loadEventsData(EventQueryBody(query, variables))
            }
        }
    }


    /**
     * Helper to set onClickListener to [categoryButton]
     */
    private fun setCategoryButton() {

        // enable the button
        requireView().categoryButton.isEnabled = true
        // Rebound after every shown page; each call replaces the earlier click listener.
        requireView().categoryButton.visible()
        requireView().categoryButton.setOnClickListener {

            val categoriesArray = OneDialog(requireContext())
            categoriesArray.setTitle(getString(R.string.one_widget_events_categories))
            // Each toggle writes straight into tempCheckedCategories at the dialog index, which
            // stays in range because that array has one slot per category.
            categoriesArray.setMultiChoiceItems(viewModel.getCategoriesNames(), viewModel.getCheckedCategories(), { which, isChecked ->
                tempCheckedCategories[which] = isChecked
            })


            val positivButtonText = getString(R.string.one_widget_events_accept)
            categoriesArray.setPositiveButton(positivButtonText, {
                // Posts the working array itself; once delivered, the checkedCategories observer
                // swaps tempCheckedCategories for a copy, so later dialog edits no longer touch
                // the posted value.
                viewModel.checkedCategories.postValue(tempCheckedCategories)
                // The reset has to come first, otherwise loadEvents could stop at isLastPage and
                // would continue from the old page number.
                resetPagination()
                loadEvents(false)
            })

            val negativeButtonText = getString(R.string.one_widget_events_abort)
            categoriesArray.setNegativeButton(negativeButtonText, {
                // Cancel throws away the toggles by copying the view model's flags back over the
                // working array.
                tempCheckedCategories = viewModel.getCheckedCategories().copyOf()
                categoriesArray.cancel()
            })

            categoriesArray.show()
        }
    }

    /**
     * Helper to set onTouchListener to [dateButton]
     */
    private fun setDateButton() {

        // enable the button
        requireView().dateButton.isEnabled = true

        // the touch will differ, if an date is selected, then the clear button is enabled
        requireView().dateButton.setOnTouchListener { view: View, event: MotionEvent ->
            onDateButtonTouch(view, event)
            // Returning true consumes every touch event, so the button's default click handling
            // never runs; only ACTION_DOWN is acted on in onDateButtonTouch.
            true
        }
    }

    /**
     * Touch handler for date button
     */
    private fun onDateButtonTouch(view: View, event: MotionEvent) {
        // Width in pixels of the hit zone at the button's right edge. If the button is 400 px wide
        // and this is 48 px, a touch at x 352 or more counts as the clear icon.
        val offset = resources.getDimension(R.dimen.six_grid_unit)
        if (event.action == MotionEvent.ACTION_DOWN) {
            val button: Button = view as Button
            val drawableList = button.compoundDrawables

            // The clear zone counts only while a right compound drawable is present, which
            // datePickerOnPositiveButton sets and the clear path removes.
            if (!(event.x < (button.width - offset)) && drawableList[2] != null) {
                // button compound-drawableRight: clear button
                requireView().dateButton.text = getString(R.string.one_widget_events_overview_title_date)
                requireView().dateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.one_widget_events_event_icon, 0, 0, 0)
                // Clearing sets the date back to the current hour and reloads with
                // filterByStartTime false.
                viewModel.selectedDate = currentMillisRoundedToHours()
                resetPagination()
                loadEvents(false)
                // The scroll runs 100 ms later on the main looper, after the button text and icon
                // change has been applied.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        requireView().scrollView.fullScroll(View.FOCUS_LEFT)
                    }
                }, 100L)
            } else {

                // show the date picker
                val calendar = Calendar.getInstance()
                // A positive selectedDate seeds the picker; otherwise it opens on today.
                if (viewModel.selectedDate > 0) {
                    calendar.time = Date(viewModel.selectedDate)
                }

                val picker = OneDatePickerDialog(
                    requireContext(),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                val positivButtonText = getString(R.string.one_widget_events_accept)
                picker.setPositiveButton(positivButtonText, { year: Int, month: Int, day: Int ->
                    datePickerOnPositiveButton(calendar, year, month, day)
                })

                val negativeButtonText = getString(R.string.one_widget_events_abort)
                picker.setNegativeButton(negativeButtonText, {
                    datePickerOnNegativeButton()
                })

                picker.show()
            }
        }
    }

    /**
     * Datepicker helper for positive button
     */
    private fun datePickerOnPositiveButton(calendar: Calendar, year: Int, month: Int, day: Int) {

        // Calendar months start at 0, so month + 1 is shown; day 5 with month index 2 prints
        // 05.03. followed by the year.
        requireView().dateButton.text = String.format("Datum: ab %02d.%02d.%d", day, month + 1, year)
        requireView().dateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.one_widget_events_event_icon, 0, R.drawable.one_widget_events_clear, 0)

        // pick selected date
        calendar.set(year, month, day, 0, 0, 0)
        viewModel.selectedDate = calendar.timeInMillis

        Handler().postDelayed(object : Runnable {
            override fun run() {
                requireView().scrollView.fullScroll(View.FOCUS_RIGHT)
            }
        }, 100L)

        // Resets before loading so the dated query starts again at page 1 and replaces the list.
        resetPagination()
        println("DOE.ListFragment.datePickerOnPositiveButton resetPagination() loadEvents(filterByStartTime = true)")
        loadEvents(true)
    }

    /**
     * Datepicker helper for negative button
     */
    private fun datePickerOnNegativeButton() {
        requireView().dateButton.text = getString(R.string.one_widget_events_overview_title_date)
        requireView().dateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.one_widget_events_event_icon, 0, 0, 0)
        // Only the button and selectedDate go back to their defaults; no reload is started here.
        viewModel.selectedDate = currentMillisRoundedToHours()
    }


    /**
     * Open event detail fragment with selected event as argument.
     */
    override fun onEventClick(event: Event) {
        // context is null once detached, and then the tap does nothing.
        context?.let {
            event.openDetailScreen(it, createExportCalendarButtonModel(it))
        }
    }

    /**
     * Operation to export a selected item to the Android Calendar
     */
    fun exportEvent(event: Event) {
        // The result comes back later through exportToCalendarResultLiveData, which the observer
        // turns into a toast.
        viewModel.exportEventToCalendarWithResult(event, calendarUtils)
    }

    /**
     * Handle callback on Calendar permission denied
     */
    fun onCalendarPermissionDenied() {
        Toast.makeText(context, getString(R.string.export_event_to_calendat_error_message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Handle callback on Calendar permission never ask again
     */
    fun onCalendarPermissionNeverAskAgain() {
        Toast.makeText(context, getString(R.string.export_event_to_calendat_error_message), Toast.LENGTH_SHORT).show()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_events_menu_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        // Menu items whose ids match a navigation destination navigate through the activity's
        // nav_host_fragment; any other item goes to the default handling.
        return item.onNavDestinationSelected(navController)
            || super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results on to the two-argument overload after the
        // framework call.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Reset the pagination settings.
     */
    internal fun resetPagination() {

        currentPage = 0
        isLoading = false
        isLastPage = false
        addItems = false
    }

    private fun setupToolbar() {
        activity?.title = viewModel.tileWidgetConfig.tileData.title
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }
}

/**
 * Fills a detail bottom sheet with one event, opens it to the requested state and wires its
 * floating button to onClick.
 */
fun openDetailsBottomSheet(
    view: OneDetailBottomSheet,
    event: Event,
    @BottomSheetBehavior.State expandState: Int,
    onClick: () -> Unit
) {
    view.detailView.apply {
        setItemSpacingRes(R.dimen.two_grid_unit)
        setControllerAndBuildModels(OneDetailController(event.toDetailModel()))
    }
    // The media source is assigned only when the event yields one; otherwise the sheet keeps its
    // current value.
    event.toMediaSource()?.let { mediaSource ->
        view.mediaSource = mediaSource
    }
    // Only expanded and half-expanded are handled; any other state leaves the sheet as it is.
    when (expandState) {
        BottomSheetBehavior.STATE_EXPANDED -> {
            view.expand()
        }
        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
            view.halfExpand()
        }
    }
    view.extendedFloatingActionButton.apply {
        visible()
        text = context.getString(R.string.export_event_button_text)
        icon = ContextCompat.getDrawable(context, R.drawable.ic_icons_events_add)
        // The caller decides what the button does, such as starting the calendar export for this
        // event.
        setOnClickListener { onClick() }
    }
}

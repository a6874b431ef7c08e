package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.CalendarUtils
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GarbageCalendarUser
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar

/**
 * The AbstractGarbageDetailFragment is a class for Garbage Calendar details. It provides
 * an abstract base class for creating fragments that display details related to
 * garbage collection schedules. This class extends the `Fragment` class and
 * provides functionality for setting up the "Show All" button and loading
 * garbage dates.
 *
 * The AbstractGarbageDetailFragment shares its ViewModels with its parent
 * activity and provides methods to interact with a garbage calendar view model.
 * It also initializes configuration values from the parent view model and
 * exposes user data for further customization.
 *
 * Subclasses of AbstractGarbageDetailFragment should implement the specific
 * UI components and interactions required for their respective use-cases.
 */
abstract class AbstractGarbageDetailFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * The `viewModel` variable in the `AbstractGarbageDetailFragment` class is an
     * instance of the `GarbageDetailViewModel`. It is used to manage and
     * store data related to the garbage detail view.
     *
     * This ViewModel is initialized using a Koin-provided instance shared
     * with the parent activity.
     *
     * It is utilized to handle operations such as loading garbage data,
     * managing start and end timestamps for the garbage calendar, and
     * interacting with the current garbage calendar instance.
     */
    val viewModel: GarbageDetailViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * The `viewModelMain` property is a lazily initialized instance of the `GarbageCalendarViewModel`
     * which serves as the primary ViewModel for the garbage calendar functionality within the `AbstractGarbageDetailFragment`.
     *
     * The sharedViewModel is injected via Koin from the parent activity. It provides the widget ID
     * and the configuration values used by this fragment.
     */
    internal val viewModelMain: GarbageCalendarViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Configuration values for the garbage calendar functionality.
     *
     * This is a lazily initialized property that retrieves the current
     * configuration values from the `viewModelMain` instance.
     */
    internal val configValues: GarbageCalendarConfigValues by lazy {
        // Lazy, so the config is read from viewModelMain once on first access and then cached;
        // later changes there are not seen here.
        viewModelMain.configValues
    }

    /**
     * A reference to the user-specific data necessary for the garbage calendar functionality.
     *
     * The `user` property is a lazily initialized instance of `GarbageCalendarUser`, providing
     * the postal code and street used for loading garbage dates. This instance is derived from
     * the `configValues` object.
     *
     * This property is marked as protected, which means it can only be accessed within the
     * declaring class and its subclasses.
     */
    protected val user: GarbageCalendarUser by lazy { configValues.garbageCalendarUser }

    /**
     * Sets up the "Show All" button functionality on the garbage detail screen.
     *
     * This method configures a click listener for the "Show All" button within the fragment's
     * view. When the button is clicked, it:
     * - Extends the currentCalendar's range by two months.
     * - Updates the button's text to a language-appropriate "Load More" label.
     * - Updates the viewModel's `endTimeStamp` for data loading.
     * - Invokes the loadGarbageDates method to fetch data based on the updated calendar range.
     */
    fun setupShowAllButton() {
        // view!! throws if this is called before the view is created or after it is destroyed, so
        // call it only while the view exists.
        view!!.findViewById<OneButton>(R.id.showAllButton)
            .setOnClickListener {
                // currentCalendar is changed in place, so clicks add up: a calendar on 1 March
                // moves to 1 May, then to 1 July. Calendar.add also rolls over the year, so
                // November plus two months gives January of the next year.
                viewModel.currentCalendar.add(Calendar.MONTH, 2)
                view!!.findViewById<OneButton>(R.id.showAllButton).text =
                    getString(R.string.one_widget_garbage_calendar_load_more)
                // endTimeStamp must be set before loadGarbageDates(), because the request body
                // reads it when it is built.
                viewModel.endTimeStamp = viewModel.currentCalendar.timeInMillis
                loadGarbageDates()
            }
    }

    /**
     * Loads garbage dates for a specified range by initiating a garbage data fetching process.
     *
     * This method constructs and performs a request to retrieve garbage data based on the
     * user's postal code, street, and the specified time range. The method formats an endpoint
     * URL using the widget ID, prepares a request body with the necessary user information,
     * and uses the ViewModel to load the garbage data accordingly.
     *
     * Furthermore, the method disables the "Show All" button.
     *
     * Key steps:
     * - Formats the endpoint URL using the widget ID to access the garbage data service.
     * - Creates a request body containing user-specific details, including postal code, street,
     *   and the start and end timestamps defining the requested time range.
     * - Passes the constructed data to the ViewModel for processing.
     * - Disables the "Show All" button.
     */
    fun loadGarbageDates() {
        // The button is disabled only after the load has been started, which blocks further clicks
        // and range extensions until something enables it again.
        viewModel.loadGarbageData(viewModelMain.widgetId, garbageDatesUrl(), garbageSearchBody())
        view!!.findViewById<OneButton>(R.id.showAllButton)
            .isEnabled = false
    }

    // The string resource is a format pattern that gets the widget ID as its argument.
    private fun garbageDatesUrl() = String.format(
        getString(R.string.one_widget_garbage_calendar_end_url_v3),
        viewModelMain.widgetId
    )

    // This class never changes startTimeStamp. Each request therefore covers the whole range
    // from the same start to the latest end, not only the two months just added.
    private fun garbageSearchBody() = GarbageCalendarBody(
        operation = "GARBAGE_DATA_BY_ZIP_AND_STREET_LIST",
        search = GarbageCalendarBody.GarbageSearchModel(
            zipCode = user.postalCode,
            streetName = user.street,
            searchFrom = viewModel.startTimeStamp,
            searchTo = viewModel.endTimeStamp
        )
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupExportButton()
    }

    /**
     * The export button writes the pickups of the shown range into the phone's calendar, once the
     * calendar permissions are granted.
     */
    private fun setupExportButton() {
        requireView().findViewById<OneButton>(R.id.exportButton).setOnClickListener {
            calendarPermissions.launch(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
        }
        viewModel.exportToCalendarStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == ExportCalendarState.Success) {
                Toast.makeText(requireContext(), R.string.one_widget_garbage_calendar_export_success, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val calendarPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) {
                viewModel.exportEvents(viewModelMain.widgetId, garbageDatesUrl(), garbageSearchBody(), calendarUtils)
            }
        }

    private val calendarUtils: CalendarUtils by inject { parametersOf(requireContext().applicationContext) }

}

/*
 * Holds the screen state for one events widget, identified by widgetId. Events and categories load
 * through an injected repository, and each load emits Loading and then a state mapped by
 * mapToState. Category filtering pairs the categories list with the checkedCategories array by
 * position, so both must be kept in the same order. Calendar export reports its result as a
 * boolean, and config values are looked up lazily from tile data for this widget.
 */
package de.galsator.endiosone.oneWidgetEvents.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetEvents.config.EventsConfigValues
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody
import de.galsator.endiosone.oneWidgetEvents.domain.repository.EventsRepository
import de.galsator.endiosone.oneWidgetEvents.utils.CalendarUtils
import de.galsator.endiosone.oneWidgetEvents.utils.currentMillisRoundedToHours
import de.galsator.one.contenthublibrary.Category
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Fallback text that mapToState uses when a generic error carries no message.
 */
private const val UNKNOWN_ERROR = "Unknown error"

class EventsViewModel(val widgetId: Long) : ViewModel(), KoinComponent {
    val networkState: NetworkStateLiveData by inject()
    private val eventsRepository: EventsRepository by inject()

    var selectedDate: Long = currentMillisRoundedToHours()
    /**
     * Position i of the array says whether categories[i] is checked, and the array may be shorter
     * than the list.
     */
    val checkedCategories: MutableLiveData<BooleanArray> = MutableLiveData()
    val exportToCalendarResultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Returns an empty array before anything is set, so every category then counts as unchecked.
     */
    fun getCheckedCategories(): BooleanArray = checkedCategories.value ?: BooleanArray(0)

    private val stateAllEventsLocal: MutableLiveData<EventState<List<Event>>> = MutableLiveData()
    val stateAllEvents: LiveData<EventState<List<Event>>> = stateAllEventsLocal

    private val stateAllCategoriesLocal: MutableLiveData<EventState<List<Category>>> =
        MutableLiveData()
    val stateAllCategories: LiveData<EventState<List<Category>>> = stateAllCategoriesLocal

    var categories: List<Category> = emptyList()

    fun loadEventsData(query: EventQueryBody) {
        viewModelScope.launch {
            // Loading is posted before the request so observers can show progress, and the result
            // posted afterwards replaces it.
            stateAllEventsLocal.postValue(EventState.Loading())
            val result = eventsRepository.getAllEvents(query)
            // A success whose nested data is null becomes a Success with an empty list, not an
            // Empty state.
            val state: EventState<List<Event>> = result.mapToState { data ->
                data.data?.dataEvents?.events ?: emptyList<Event>()
            }
            stateAllEventsLocal.postValue(state)
        }
    }

    fun loadCategories(queryBody: EventQueryBody) {
        viewModelScope.launch {
            stateAllCategoriesLocal.postValue(EventState.Loading())
            val result = eventsRepository.getAllCategories(queryBody)
            val state: EventState<List<Category>> = result.mapToState { data ->
                data.data?.dataEvents?.categories ?: emptyList()
            }
            stateAllCategoriesLocal.postValue(state)
        }
    }

    /* Iteriert über die Liste der Event - Kategorien und gibt zurück,
         ob die übergebene Kategorie in selectedCategories enthalten ist*/
    fun isEventBelongCheckedCategory(event: Event): Boolean {
        val categoryList: List<Category> = categories
        val checked: BooleanArray = getCheckedCategories()
        // For example, with categories [A, B, C] and checked [false, true], an event in B returns
        // true, while an event in C returns false because index 2 is past the array. The loop
        // keeps going after an unchecked match, so a later duplicate of the category can still
        // match.
        for (i in categoryList.indices) {
            if (event.category == categoryList[i]) {
                if (i < checked.size && checked[i]) {
                    return true
                }
            }
        }
        return false
    }

    fun exportEventToCalendarWithResult(event: Event, calendarUtils: CalendarUtils) {
        viewModelScope.launch {
            val integer = calendarUtils.exportEventToCalendar(event)
            // A null result posts nothing, so observers get no update for that export.
            if (integer != null) {
                // This sets value directly, which relies on viewModelScope running on the main
                // thread.
                exportToCalendarResultLiveData.value = (integer > 0)
            }
        }
    }

    /**
     * Categories with a null name are dropped, so positions in this array can stop matching
     * categories and checkedCategories.
     */
    fun getCategoriesNames(): Array<String> = categories.mapNotNull { it.name }.toTypedArray()

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access. If no tile data exists for widgetId, the lookup throws, and it
     * runs again on each later access because lazy does not cache a failed initializer.
     */
    internal val tileWidgetConfig: EventsConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            EventsConfigValues(it)
        } ?: throw IllegalStateException("EventsConfigValues are not registered for unknown reason.")
    }
}

/* Maps a domain result to the matching UI state, transforming the data on success */
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): EventState<R> =
    when (this) {
        is DomainResult.Success -> EventState.Success(transformation(data))
        is DomainResult.Error.Network -> EventState.NetworkError()
        is DomainResult.Error.NoConnection -> EventState.NoConnectionError()
        is DomainResult.Error -> EventState.Error(message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> EventState.Empty()
    }

/*
 * Backs the garbage detail screen. It fetches garbage dates for a widget from the injected
 * repository, keeps only the entries that match the user's selected garbage types from that
 * widget's stored tile data, and publishes the result through LiveData. loadGarbageData and
 * exportEvents share this fetch-and-filter path inside viewModelScope. A load posts to
 * garbageCalendarData or errorLiveData. An export passes the filtered list to CalendarUtils and
 * reports through progressLiveData and exportToCalendarStateLiveData.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.network.GarbageCalendarRepository
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarState
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.mapToState
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.CalendarUtils
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.currentCalendarRoundedToHours
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar

class GarbageDetailViewModel : ViewModel(), KoinComponent {
    private val repository: GarbageCalendarRepository by inject()

    var showMore: Boolean = false

    var currentCalendar = currentCalendarRoundedToHours()
    var startTimeStamp = currentCalendar.timeInMillis
    /**
     * apply changes currentCalendar itself, so after construction it holds the end time, not the
     * start. startTimeStamp is declared earlier and so captures the rounded hour first. A calendar
     * at hour H gives an end at the same hour two months later.
     */
    var endTimeStamp: Long = currentCalendar.apply { add(Calendar.MONTH, 2) }.timeInMillis

    val garbageCalendarData = MutableLiveData<MutableList<OneWidgetGarbageCalendarData>>()
    val errorLiveData = MutableLiveData<GarbageCalendarState<*>>()
    val progressLiveData = MutableLiveData(false)
    val exportToCalendarStateLiveData = MutableLiveData<ExportCalendarState>(ExportCalendarState.None)

    private val tileDataContainer: TileDataContainer by inject()

    fun loadGarbageData(widgetId: Long, url: String, body: GarbageCalendarBody) {
        viewModelScope.launch {
            // The coroutine posts with postValue instead of assigning value.
            repository.getGarbageDates(url, body, widgetId).mapToState { it }
                .let { garbageCalendarState ->
                    if (garbageCalendarState is GarbageCalendarState.Success) {
                        garbageCalendarData.postValue(
                            handleSuccess(
                                garbageCalendarState,
                                widgetId
                            )
                        )
                    } else {
                        // Every state other than Success goes here, not only network failures.
                        errorLiveData.postValue(garbageCalendarState)
                    }
                }
        }
    }

    fun exportEvents(
        widgetId: Long,
        url: String,
        body: GarbageCalendarBody,
        calendarUtils: CalendarUtils
    ) {
        // value is set synchronously before the coroutine starts, so observers see the progress
        // flag and the cleared export state at once. This needs the main thread.
        progressLiveData.value = true
        // Resetting to None keeps a previous Success or Error from being shown again while a new
        // export runs.
        exportToCalendarStateLiveData.value = ExportCalendarState.None
        viewModelScope.launch {
            repository.getGarbageDates(url, body, widgetId).mapToState { it }
                .let {
                    if (it is GarbageCalendarState.Success) {
                        calendarUtils.exportCalendarData(handleSuccess(it, widgetId))
                        progressLiveData.postValue(false)
                        exportToCalendarStateLiveData.postValue(ExportCalendarState.Success)
                    } else {
                        progressLiveData.postValue(false)
                        exportToCalendarStateLiveData.postValue(ExportCalendarState.Error)
                    }
                }
        }
    }

    // Keeps only the entries whose garbage group is among the user's selected garbage types.
    private fun handleSuccess(
        garbageCalendarSuccessState: GarbageCalendarState.Success<List<OneWidgetGarbageCalendarData>>,
        widgetId: Long
    ): MutableList<OneWidgetGarbageCalendarData> {
        val list = mutableListOf<OneWidgetGarbageCalendarData>()
        garbageCalendarSuccessState.entity.forEach { oneWidgetGarbageCalendarData ->
            run loop@{
                // The tile data is looked up once per entry. It throws only when the entity list
                // is non-empty; an empty list returns an empty result without touching
                // tileDataContainer.
                val garbageCalendarConfigValues: GarbageCalendarConfigValues =
                    tileDataContainer.findTileData(widgetId)?.let {
                        GarbageCalendarConfigValues(it)
                    } ?: throw IllegalStateException("GarbageCalendarConfigValues not created, unknown widgetId: $widgetId")
                garbageCalendarConfigValues.garbageCalendarUser.selectedGarbageTypes.forEach { garbageType: GarbageType ->
                    if (oneWidgetGarbageCalendarData.garbageGroup.id == garbageType.id) {
                        list.add(oneWidgetGarbageCalendarData)
                        // Leaving the run block here means an entry that matches several selected
                        // types is added only once, and the entries keep their incoming order.
                        return@loop
                    }
                }
            }
        }
        return list
    }
}

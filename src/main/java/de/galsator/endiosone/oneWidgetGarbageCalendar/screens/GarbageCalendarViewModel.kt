/*
 * Backs the garbage-calendar screens. Each load method launches a coroutine in viewModelScope,
 * calls the injected repository and converts the DomainResult with mapToState. It then posts
 * either the data or the failed state to LiveData that observers watch. Street failures go to
 * addressErrorLiveData as a fixed message, while the other three calls share errorLiveData. The
 * widget's stored configuration is looked up lazily by widgetId and is used here only when garbage
 * types arrive.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens

import de.galsator.endiosone.foundation.network.result.DomainResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarNotificationCancelResult
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarNotificationDefineResult
import de.galsator.endiosone.oneWidgetGarbageCalendar.network.GarbageCalendarRepository
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Fallback text used when a DomainResult.Error has a null message.
 */
private const val UNKNOWN_ERROR = "Unknown error"

/**
 * The general Error branch comes after the Network and NoConnection branches, so errors matching
 * those are caught first; any other error becomes Error with its message, or UNKNOWN_ERROR when
 * that is null. The transformation runs only on success, e.g. Success(listOf("A")) with an
 * identity lambda becomes GarbageCalendarState.Success(listOf("A")).
 */
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): GarbageCalendarState<R> =
    when (this) {
        is DomainResult.Success -> GarbageCalendarState.Success(transformation(this.data))
        is DomainResult.Error.Network -> GarbageCalendarState.NetworkError()
        is DomainResult.Error.NoConnection -> GarbageCalendarState.NoConnectionError()
        is DomainResult.Error -> GarbageCalendarState.Error(this.message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> GarbageCalendarState.Empty()
    }

class GarbageCalendarViewModel(
    val widgetId: Long,
) : ViewModel(), KoinComponent {

    private val tag = GarbageCalendarViewModel::class.java.simpleName

    private val logger: OneLogger by inject()
    val networkStateLiveData: NetworkStateLiveData by inject()
    private val repository: GarbageCalendarRepository by inject()
    val addressErrorLiveData = MutableLiveData<String>()
    /**
     * Star-projected because it receives failure states from the types, define and cancel calls,
     * each with a different entity type.
     */
    val errorLiveData = MutableLiveData<GarbageCalendarState<*>>()
    val streets = MutableLiveData<List<String>>()
    val notificationCancelResult = MutableLiveData<OneWidgetGarbageCalendarNotificationCancelResult>()
    val notificationResult = MutableLiveData<OneWidgetGarbageCalendarNotificationDefineResult>()
    val garbageTypesResult = MutableLiveData<List<GarbageType>>()
    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access and cached. If the container has no tile data for widgetId, error
     * throws IllegalStateException at that access.
     */
    val configValues: GarbageCalendarConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let { GarbageCalendarConfigValues(it) }
            ?: error("GarbageCalendarConfigValues not found, unknown widgetId: $widgetId")
    }

    fun loadStreets(url: String, body: GarbageCalendarBody) {
        logger.d(tag, "loadStreets url: $url")
        viewModelScope.launch {
            val result = repository.getStreets(url, body)
            // Identity transformation: the state carries the repository list unchanged.
            val state = result.mapToState {
                it
            }
            logger.d(tag, "Result received $state")

            if (state is GarbageCalendarState.Success) {
                streets.postValue((state.entity as MutableList<String>))
            } else {
                // Every non-success state, including Empty, produces the same fixed message here;
                // the specific state is only logged.
                addressErrorLiveData.postValue("Konnte keine Strassen empfangen")
                logger.d(tag, "Failed to fetch streets $state")
            }
        }
    }

    fun loadAndUpdateGarbageTypes(url: String, body: GarbageCalendarBody) {
        logger.d(tag, "loadGarbageTypes url: $url")

        viewModelScope.launch {
            val result = repository.getGarbageTypes(url, body)
            val state = result.mapToState {
                it
            }
            logger.d(tag, "Result received $state")

            if (state is GarbageCalendarState.Success) {
                // Writes the received types into the widget's configuration before posting them.
                // This is the first use of configValues in this class, so an unknown widgetId
                // throws here, inside the coroutine.
                OneWidgetGarbageCalendarHelper.updateGarbageTypes(configValues, state.entity)
                garbageTypesResult.postValue(state.entity)
            } else {
                // Empty, NetworkError, NoConnectionError and Error all arrive here, so observers
                // of errorLiveData must handle each of them.
                errorLiveData.postValue(state)
                logger.d(tag, "Failed to fetch garbage types $state")
            }
        }
    }

    fun defineGarbageNotification(url: String, body: GarbageCalendarBody) {
        logger.d(tag, "defineGarbageNotification url: $url")

        viewModelScope.launch {
            val result = repository.defineGarbageNotification(url, body)
            val state = result.mapToState {
                it
            }
            logger.d(tag, "Result received $state")

            if (state is GarbageCalendarState.Success) {
                // Posted to its own LiveData, separate from notificationCancelResult, so define
                // and cancel successes can be told apart.
                notificationResult.postValue(state.entity)
            } else {
                logger.d(tag, "Failed to define garbage notification $state")
                // Shares errorLiveData with the types and cancel calls, so an observer cannot tell
                // from the state alone which call failed.
                errorLiveData.postValue(state)
            }
        }
    }

    fun cancelGarbageNotification(url: String, body: GarbageCalendarBody) {
        logger.d(tag, "cancelGarbageNotification url: $url")


        viewModelScope.launch {
            val result = repository.cancelGarbageNotification(url, body)
            val state = result.mapToState {
                it
            }
            logger.d(tag, "Result received $state")
            if (state is GarbageCalendarState.Success) {
                // Success goes to notificationCancelResult, while failures use the same
                // errorLiveData as the define call.
                notificationCancelResult.postValue(state.entity)
            } else {
                logger.d(tag, "Failed to define garbage notification $state")
                errorLiveData.postValue(state)
            }
        }
    }
}

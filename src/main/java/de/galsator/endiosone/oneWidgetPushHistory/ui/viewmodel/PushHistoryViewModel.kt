/*
 * Loads the sent push messages for one widget and exposes them as a `State` in LiveData. The
 * repository and the tile data container come from Koin, and `usesMock` picks which named
 * repository binding is used. `getNotifications` posts `Loading`, awaits the repository result and
 * posts it through `mapToState`. `configValues` is derived separately from the tile data stored
 * for `widgetId`.
 */
package de.galsator.endiosone.oneWidgetPushHistory.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetPushHistory.config.PushHistoryConfigValues
import de.galsator.endiosone.oneWidgetPushHistory.domain.repository.PushHistoryRepository
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewState.PushMessageViewState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class PushHistoryViewModel(
    usesMock: Boolean = false,
    val widgetId: Long
) : ViewModel(),
    KoinComponent {

    val networkStateLiveData by inject<NetworkStateLiveData>()

    // Selects the mock repository binding when requested
    private val namedInject = if (usesMock) "Mock" else ""
    private val placesRepository by inject<PushHistoryRepository>(named(namedInject))
    private val tileDataContainer by inject<TileDataContainer>()

    /**
     * Lazy, so the tile data lookup happens on first access rather than at construction. It throws
     * IllegalStateException if no tile data is registered for `widgetId`.
     */
    val configValues: PushHistoryConfigValues by lazy {
        PushHistoryConfigValues(
            tileData = tileDataContainer.findTileData(widgetId) ?: error("PushHistoryConfigValues not registered")
        )
    }

    /**
     * Holds the latest screen state. Nothing is posted until `getNotifications` runs.
     */
    val state = MutableLiveData<State>()

    fun getNotifications() {
        viewModelScope.launch {
            // Because `postValue` coalesces, observers may never see `Loading` if the result is
            // posted before the main thread dispatches it.
            state.postValue(State.Loading)

            state.postValue(
                placesRepository.getSentPushMessages().mapToState()
            )
        }
    }


    /**
     * One subclass per outcome, so the UI can show distinct loading, empty, content, offline and
     * error screens.
     */
    sealed class State {
        object Loading : State()
        object Empty : State()
        data class Success(val messages: List<PushMessageViewState>) : State()

        data class Error(val message: String) : State()
        object NoConnection : State()
        data class NetworkError(val message: String) : State()
    }
}

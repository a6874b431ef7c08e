/*
 * Drives the help list screen, which starts as an empty successful list. getHelp fetches help
 * sections from the network repository and replaces the state with built help items. Tapping a
 * question emits the chosen answer as a one-off view event. The repository, tile storage and
 * widget configuration are resolved lazily from the Koin root scope on first use.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnylineErp.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import de.galsator.oneWidgetAnylineErp.ui.config.AnylineErpConfigValues
import de.galsator.oneWidgetAnylineErp.ui.screens.help.mapToViewState
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

class AnylineErpHelpViewModel(
    application: Application,
    widgetId: Long
) : StatefulViewModel<OneHelpListViewState>(application) {

    private val rootScope = getKoin().rootScope

    /**
     * Seeding a Success state means observers see an empty list, rather than nothing, before
     * getHelp completes.
     */
    init {
        localState.value =
            StatefulViewModel.State.Success(OneHelpListViewState())
    }

    // region data handling
    internal val repository: AnylineErpRepository by lazy {
        rootScope.get<AnylineErpRepository>(qualifier = named("AnylineErp-Network"))
    }

    private val tileDataContainer: TileDataContainer by lazy {
        rootScope.get<TileDataContainer>()
    }

    /**
     * This is first accessed inside the mapping lambda in getHelp. If no tile data exists for
     * widgetId, the error is thrown there, within the coroutine, not at construction.
     */
    val widgetConfigValues: AnylineErpConfigValues by lazy {
        AnylineErpConfigValues(
            tileDataContainer.findTileData(widgetId) ?: error("AnylineErpConfigValues is not found, widgetId is unknown.")
        )
    }
    // endregion

    // region init - load initial data
    fun getHelp(getHelpModel: GetHelpModel) {
        viewModelScope.launch {
            // postValue delivers the update on the main thread, whatever thread the coroutine is
            // running on.
            localState.postValue(
                repository.getHelp(getHelpModel).mapToState {
                    OneHelpListViewState(
                        OneHelpItemsFactory().createHelpItems(
                            helpTitle = widgetConfigValues.help.title,
                            helpImage = widgetConfigValues.help.image,
                            sections = it.map { it.mapToViewState() },
                            onQuestionClick = ::onQuestionSelected
                        )
                    )
                }
            )
        }
    }
    // endregion

    // region user interaction

    private fun onQuestionSelected(answerModel: OneHelpAnswerViewState) {
        // This assigns value directly rather than using postValue, which LiveData allows only on
        // the main thread.
        localViewEvents.value = StatefulViewModel.ViewEvent.Action(answerModel)
    }
    // endregion
}

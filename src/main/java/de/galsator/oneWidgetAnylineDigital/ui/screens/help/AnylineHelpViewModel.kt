/*
 * Holds the state of the help screen, which starts as an empty success state and is replaced once
 * getHelp delivers data. getHelp fetches help sections from the repository on viewModelScope and
 * maps them into list items, using the help title and image from the tile config found by
 * widgetId. Each item's question click calls onQuestionSelected, which passes the chosen answer to
 * the screen as a view event.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.help

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnylineDigital.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineDigital.domain.network.repository.AnylineRepository
import de.galsator.oneWidgetAnylineDigital.ui.config.AnylineConfigValues
import kotlinx.coroutines.launch
import org.koin.core.inject

class AnylineHelpViewModel(app: Application, widgetId: Long) : StatefulViewModel<OneHelpListViewState>(app) {

    init {
        // The initial empty success state gives the screen something to show before getHelp has
        // run.
        localState.value = State.Success(
            OneHelpListViewState()
        )
    }

    internal val repository: AnylineRepository by inject()
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * The lookup runs only when first read, inside getHelp's mapping, so an unknown widgetId
     * throws an IllegalStateException there and not at construction.
     */
    val widgetConfigValues: AnylineConfigValues by lazy {
        AnylineConfigValues(tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException("AnylineConfigValues is not found, widgetId is unknown."))
    }

    fun getHelp(getHelpModel: GetHelpModel) {
        viewModelScope.launch {
            // postValue is used here because it can be called from any thread. mapToState runs the
            // lambda to build the list items from the fetched sections.
            localState.postValue(repository.getHelp(getHelpModel).mapToState { data ->
                OneHelpListViewState(
                    items = OneHelpItemsFactory().createHelpItems(
                        helpTitle = widgetConfigValues.help.title,
                        helpImage = widgetConfigValues.help.image,
                        sections = data.map { it.mapToViewState() },
                        onQuestionClick = ::onQuestionSelected
                    )
                )
            })
        }
    }

    internal fun onQuestionSelected(answerModel: OneHelpAnswerViewState) {
        // Sends the answer as an Action event rather than changing the list state, so the list
        // stays as it is.
        localViewEvents.value = ViewEvent.Action(answerModel)
    }

}

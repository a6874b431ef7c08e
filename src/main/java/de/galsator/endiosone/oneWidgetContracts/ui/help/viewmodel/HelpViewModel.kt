/*
 * Loads help content for one widget, publishes it as a list view state and turns question taps
 * into view events. getHelp fetches through the repository, maps the result with mapToState and
 * builds the list items from the widget's configured title and image plus the mapped sections.
 * Each question's click sends its answer out as an Action event.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.help.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetContracts.config.ContractsConfigValues
import de.galsator.endiosone.oneWidgetContracts.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetContracts.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetContracts.ui.help.mappings.mapToViewState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class HelpViewModel(application: Application, widgetId: Long) :
    StatefulViewModel<OneHelpListViewState>(application), KoinComponent {

    // ================================ Inject ================================

    private val repository: ContentHubRepository by inject()
    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access, which happens while the list is built, so an unknown widgetId
     * makes error throw an IllegalStateException there rather than when the view model is
     * constructed.
     */
    val tileWidgetConfig by lazy {
        ContractsConfigValues(tileDataContainer.findTileData(widgetId) ?: error("ContractsConfigValues not found, unknown widgetId"))
    }

    // ================================ API Calls ================================

    fun getHelp(request: HelpRequest) {
        viewModelScope.launch {
            localState.postValue(
                repository.getHelp(request).mapToState {
                    // A new factory is created for each response, and ::onQuestionSelected is
                    // passed so that each question item reports its answer back to this view
                    // model.
                    val createdList = OneHelpItemsFactory().createHelpItems(
                        helpTitle = tileWidgetConfig.helpTitle,
                        helpImage = tileWidgetConfig.helpImage,
                        sections = it.mapToViewState(),
                        onQuestionClick = ::onQuestionSelected
                    )
                    OneHelpListViewState(createdList)
                }
            )
        }
    }

    // ================================ Callbacks ================================

    private fun onQuestionSelected(answerModel: OneHelpAnswerViewState) {
        // Each tap emits a new Action that carries the tapped question's answer view state.
        localViewEvents.value = ViewEvent.Action(answerModel)
    }
}

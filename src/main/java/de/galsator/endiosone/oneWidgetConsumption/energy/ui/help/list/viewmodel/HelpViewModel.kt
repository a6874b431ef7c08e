/*
 * Loads help content for one consumption widget and publishes it as a list state. getHelp fetches
 * from the repository inside viewModelScope, maps the result into a state whose items combine the
 * widget's configured help page title and image with the fetched questions, and posts that state.
 * Selecting a question emits the answer as a one-off view event instead of changing the list
 * state.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.list.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetConsumption.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.mapToViewState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class HelpViewModel(application: Application, widgetId: Long) :
    StatefulViewModel<OneHelpListViewState>(application), KoinComponent {
    private val repository: ContentHubRepository by inject(qualifier = named("Consumption-Help-Network"))
    private val tileDataContainer by inject<TileDataContainer>()
    /**
     * Resolved on first access, which happens inside getHelp's mapping lambda. If no tile data is
     * registered for widgetId, error throws an IllegalStateException at that point.
     */
    internal val tileWidgetConfig by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
            ?: error("ConsumptionConfigValues are not registered for unknown reason.")
        ConsumptionConfigValues(tileData)
    }

    fun getHelp(getHelpModel: GetHelpModel) {
        viewModelScope.launch {
            val result = repository.getHelp(getHelpModel)
            val state = result.mapToState {
                OneHelpListViewState(
                    OneHelpItemsFactory().createHelpItems(
                        tileWidgetConfig.helpPage.title,
                        tileWidgetConfig.helpPage.image,
                        it.mapToViewState(),
                        ::onQuestionSelected
                    )
                )
            }
            // postValue is used because this runs inside a coroutine rather than directly on the
            // caller.
            localState.postValue(state)
        }
    }

    /**
     * Handed to the items factory as each question's selection callback. The chosen answer is
     * forwarded as an Action event.
     */
    private fun onQuestionSelected(answerModel: OneHelpAnswerViewState) {
        localViewEvents.value = StatefulViewModel.ViewEvent.Action(answerModel)
    }
}

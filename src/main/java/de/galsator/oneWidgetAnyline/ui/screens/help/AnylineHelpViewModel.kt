/*
 * Holds the help list state for one widget. It starts as an empty success state and fetches help
 * sections from the repository when asked. It then turns them into list items titled and
 * illustrated from the widget's stored config. Selecting a question emits that question's answer
 * as a view event.
 */
package de.galsator.oneWidgetAnyline.ui.screens.help

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnyline.domain.models.GetHelpModel
import de.galsator.oneWidgetAnyline.domain.network.repository.AnylineRepository
import de.galsator.oneWidgetAnyline.ui.config.AnylineConfigValues
import kotlinx.coroutines.launch
import org.koin.core.scope.Scope

class AnylineHelpViewModel(
    application: Application,
    widgetId: Long
) : StatefulViewModel<OneHelpListViewState>(application) {

    private val rootScope: Scope = getKoin().rootScope

    internal val repository: AnylineRepository by lazy {
        rootScope.get()
    }

    private val tileDataContainer: TileDataContainer by lazy {
        rootScope.get()
    }

    val widgetConfigValues: AnylineConfigValues by lazy {
        // Lazy, so an unknown widgetId throws IllegalStateException only on the first read, not at
        // construction.
        AnylineConfigValues(checkNotNull(tileDataContainer.findTileData(widgetId)) { "AnylineConfigValues is not found, widgetId is unknown." })
    }

    init {
        // Seeds an empty list so observers see a success state before getHelp is ever called.
        localState.value = State.Success(OneHelpListViewState())
    }

    fun getHelp(getHelpModel: GetHelpModel) {
        viewModelScope.launch {
            val result =
                repository.getHelp(getHelpModel)
                    .mapToState {
                        val helpItemsFactory = OneHelpItemsFactory()
                        OneHelpListViewState(helpItemsFactory.createHelpItems(
                            widgetConfigValues.help.title,
                            widgetConfigValues.help.image,
                            it.map { helpSectionModel -> helpSectionModel.mapToViewState() },
                            ::onQuestionSelected
                        ))
                    }
            // postValue hands the mapped state to the main thread, replacing the initial empty
            // list.
            localState.postValue(result)
        }
    }

    internal fun onQuestionSelected(answerModel: OneHelpAnswerViewState) {
        localViewEvents.value = ViewEvent.Action(answerModel)
    }
}

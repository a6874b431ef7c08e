/*
 * Loads help content for one widget and publishes it as a list view state. getHelp launches a
 * coroutine in viewModelScope, fetches the help model through the injected repository, maps it
 * with mapToViewState so sections and their questions come out sorted by title, and adds the
 * widget's configured help title and image. Clicks on a question are routed back through
 * onQuestionSelected as a view event carrying its answer.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.help.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetInvoices.config.InvoicesConfigValues
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetInvoices.ui.help.mappings.mapToViewState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This viewmodel fetches the help data.
 */
class HelpViewModel(application: Application, widgetId: Long) :
    StatefulViewModel<OneHelpListViewState>(application), KoinComponent {

    private val repository: ContentHubRepository by inject()

    private val tileDataContainer by inject<TileDataContainer>()
    /**
     * Resolved lazily on first access, which happens inside getHelp's mapping; checkNotNull throws
     * IllegalStateException if no tile data is registered for widgetId.
     */
    val tileWidgetConfig: InvoicesConfigValues by lazy {
        InvoicesConfigValues(checkNotNull(tileDataContainer.findTileData(widgetId)) { "InvoicesConfigValues are not registered for unknown reason." })
    }

    /**
     * Fetches the help data from the [repository].
     */
    fun getHelp(request: HelpRequest) {
        viewModelScope.launch {
            // The repository result goes through mapToState, which calls this lambda with the
            // loaded data; postValue lets the update be posted from the coroutine.
            localState.postValue(repository.getHelp(request).mapToState { data ->
                // Creates list from the model and the string overrides from the app config.
                val items = OneHelpItemsFactory().createHelpItems(
                    helpTitle = tileWidgetConfig.helpTitle,
                    helpImage = tileWidgetConfig.helpImage,
                    sections = data.mapToViewState(),
                    onQuestionClick = ::onQuestionSelected
                )

                // Builds the new viewstate.
                OneHelpListViewState(items)
            })
        }
    }

    /**
     * This function is called on each question item which is clicked.
     */
    private fun onQuestionSelected(answer: OneHelpAnswerViewState) {
        // Passed as onQuestionClick in getHelp; emits the clicked answer wrapped in
        // ViewEvent.Action.
        localViewEvents.value = ViewEvent.Action(answer)
    }
}

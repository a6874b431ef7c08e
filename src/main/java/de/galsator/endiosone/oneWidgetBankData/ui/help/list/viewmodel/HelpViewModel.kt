/*
 * Loads help questions and answers for one widget from the content repository in a coroutine and
 * publishes them as a list view state. The widget id selects the tile data whose help title and
 * image head the list. Each item carries a callback that, on selection, emits an action event
 * holding that item's answer.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.help.list.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetBankData.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetBankData.ui.help.mapToViewState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class HelpViewModel(
    application: Application,
    widgetId: Long
) : StatefulViewModel<OneHelpListViewState>(application), KoinComponent {

    // region Repository

    /**
     * Das Repository
     */
    private val repository: ContentHubRepository by inject()

    // endregion

    // region Tile Data Container

    /**
     * Der Tile Data Container
     */
    private val tileDataContainer: TileDataContainer by inject()

    // endregion

    // region Tile Widget Config

    /**
     * Das Konfigurationsobjekt
     */
    private val tileWidgetConfig: BankDataConfigValues by lazy {
        // Evaluated on first read, not at construction, so a widget id with no registered tile
        // data throws only when the help items are built.
        BankDataConfigValues(tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException("BankDataConfigValues are not registered for unknown reason."))
    }

    // endregion

    // region Boot

    /**
     * Lädt die FAQ
     *
     * @param getHelpModel Das GetHelpModel
     */
    fun getHelp(getHelpModel: GetHelpModel) {
        // The repository call runs in viewModelScope, so it is tied to this view model's lifetime.
        viewModelScope.launch {
            val result = repository.getHelp(getHelpModel)
            // postValue is used because this code runs inside the coroutine rather than directly
            // in the caller.
            localState.postValue(
                result.mapToState { helpModel ->
                    val helpItems = OneHelpItemsFactory().createHelpItems(tileWidgetConfig.help.title, tileWidgetConfig.help.image, helpModel.mapToViewState(), ::onQuestionSelected)
                    OneHelpListViewState(helpItems)
                }
            )
        }
    }

    // endregion

    // region Show Answer

    /**
     * Frage wurde angeklickt
     *
     * @param oneHelpAnswerViewState Das Antwortobjekt
     */
    private fun onQuestionSelected(oneHelpAnswerViewState: OneHelpAnswerViewState) {
        // Sends the selected answer as a one-off view event rather than as list state, so the list
        // state stays unchanged.
        localViewEvents.setValue((StatefulViewModel.ViewEvent.Action(oneHelpAnswerViewState)))
    }

    // endregion

}

/*
 * Submits a bank data edit for one widget and reports the outcome. editBankData runs the
 * repository call in the view model's coroutine scope and posts the mapped result as the screen
 * state. On success it also posts a navigation event to the final screen, carrying the result's
 * Boolean. The repository and tile data container are taken lazily from Koin's root scope. The
 * widget config is built from the tile data on first use.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.debitMandate.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel
import de.galsator.endiosone.oneWidgetBankData.domain.repository.BankDataRepository
import de.galsator.endiosone.oneWidgetBankData.ui.debitMandate.DebitMandateFragmentDirections
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class EditBankDataViewModel(application: Application, val widgetId: Long) :
    StatefulViewModel<Boolean>(application), KoinComponent {

    private val repository: BankDataRepository by lazy { getKoin().rootScope.get() }

    private val tileDataContainer: TileDataContainer by lazy { getKoin().rootScope.get() }
    /**
     * The first access throws IllegalStateException if no tile data exists for widgetId, and that
     * first access happens inside the launched coroutine.
     */
    private val tileWidgetConfig by lazy {
        BankDataConfigValues(
            checkNotNull(tileDataContainer.findTileData(widgetId)) {
                "BankDataConfigValues are not registered for unknown reason."
            }
        )
    }

    fun editBankData(editModel: BankDataEditModel) {
        viewModelScope.launch {
            // The config's mock flag is passed through to the repository unchanged.
            val result = repository.editBankData(editModel, tileWidgetConfig.mock)

            val state = result.mapToState { it }
            localState.postValue(state)

            if (state is State.Success) {
                localViewEvents.postValue(
                    ViewEvent.NavigateTo(
                        DebitMandateFragmentDirections.actionDebitMandateToEditFinal(
                            state.data
                        )
                    )
                )
            }
        }
    }

}

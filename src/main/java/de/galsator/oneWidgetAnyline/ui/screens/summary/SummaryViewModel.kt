/*
 * Sends a meter report and publishes the result as screen state. A null state is ignored.
 * Otherwise a coroutine tied to the view model's lifetime maps the state to the repository model
 * and sends it. The response's success flag becomes a SendReportState, which is written to
 * localState.
 */
package de.galsator.oneWidgetAnyline.ui.screens.summary

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetAnyline.data.network.response.isSuccess
import de.galsator.oneWidgetAnyline.domain.models.mapToModel
import de.galsator.oneWidgetAnyline.domain.network.repository.AnylineRepository
import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnyline.ui.viewstates.SendReportState
import kotlinx.coroutines.launch
import org.koin.core.inject

class SummaryViewModel(application: Application) : StatefulViewModel<SendReportState>(application) {

    /**
     * Koin resolves the repository lazily, on first access.
     */
    private val repository: AnylineRepository by inject()

    fun sendAnylineReport(anylineErpReportModel: AnylineMeterState?) {
        anylineErpReportModel?.let {
            viewModelScope.launch {
                // Each call launches its own coroutine, so the last response to arrive sets
                // localState.
                localState.value = repository.sendAnylineReport(
                    anylineErpReportModel.mapToModel()
                ).mapToState { SendReportState(it.isSuccess()) }
            }
        }
    }
}

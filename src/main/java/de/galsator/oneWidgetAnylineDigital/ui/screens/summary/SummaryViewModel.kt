package de.galsator.oneWidgetAnylineDigital.ui.screens.summary

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetAnylineDigital.data.network.response.isSuccess
import de.galsator.oneWidgetAnylineDigital.domain.models.mapToModel
import de.galsator.oneWidgetAnylineDigital.domain.network.repository.AnylineRepository
import de.galsator.oneWidgetAnylineDigital.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnylineDigital.ui.viewstates.SendReportState
import kotlinx.coroutines.launch
import org.koin.core.inject

/** View model for [SummaryFragment] !!! DO NOT USE ANY CONTEXT INSIDE !!! */
class SummaryViewModel(application: Application) : StatefulViewModel<SendReportState>(application) {

    private val repository: AnylineRepository by inject()

    /**
     * Function that send the Anyline report.
     *
     * @param anylineErpReportModel The Anyline Report Model that contains the report data.
     */
    fun sendAnylineReport(anylineErpReportModel: AnylineMeterState?) {

        // If anylineErpReportModel isn't null so send the report
        anylineErpReportModel?.let {
            // A null state sends nothing and leaves localState unchanged. The coroutine is
            // cancelled when the view model is cleared, so the result of an unfinished send is
            // never stored.
            viewModelScope.launch {
                // Each finished call replaces the state, so overlapping sends end with whichever
                // result finishes last.
                localState.value = repository.sendAnylineReport(it.mapToModel()).mapToState { response ->
                    SendReportState(isSent = response.isSuccess())
                }
            }
        }
    }
}

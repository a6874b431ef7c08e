/*
 * Asks the repository's checkCodeAvailability for one fixed widget id and publishes the outcome as
 * view state. checkCodeAvailability starts a coroutine in viewModelScope, which is cancelled when
 * the view model is cleared. The coroutine maps the result with mapToState and posts it to
 * localState, which StatefulViewModel supplies.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.ui.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetDonationPlatform.data.network.model.DonationCodeResponse
import de.galsator.endiosone.oneWidgetDonationPlatform.domain.repository.DonationPlatformRepository

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class CheckDonationCodeViewModel(
    application: Application,
    val widgetId: Long
) : StatefulViewModel<DonationCodeResponse>(application), KoinComponent {

    /**
     * Koin's inject() resolves this lazily on first access, so the module must declare a
     * DonationPlatformRepository before checkCodeAvailability runs.
     */
    private val repository: DonationPlatformRepository by inject()

    fun checkCodeAvailability() {
        viewModelScope.launch {
            val result = repository.checkCodeAvailability(widgetId)
            // The identity lambda keeps the response unchanged as the state's payload.
            val state = result.mapToState { it }
            localState.postValue(state)
        }
    }
}

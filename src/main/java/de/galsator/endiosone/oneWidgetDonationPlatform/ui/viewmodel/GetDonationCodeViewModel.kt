/*
 * Fetches a donation code for one fixed widget id through the injected repository and exposes the
 * outcome as view state. getCode launches in viewModelScope, awaits repository.getCode, turns the
 * result into a state with mapToState and posts it to localState. Each call starts a new request
 * and posts its own state.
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

class GetDonationCodeViewModel(
    application: Application,
    val widgetId: Long
) : StatefulViewModel<DonationCodeResponse>(application), KoinComponent {

    /**
     * Koin resolves this lazily on first use, so the Koin graph must be started before getCode is
     * called.
     */
    private val repository: DonationPlatformRepository by inject()

    fun getCode() {
        viewModelScope.launch {
            val result = repository.getCode(widgetId)
            // Passes the response through untouched; only mapToState decides the state type.
            val state = result.mapToState { it }
            localState.postValue(state)
        }
    }
}

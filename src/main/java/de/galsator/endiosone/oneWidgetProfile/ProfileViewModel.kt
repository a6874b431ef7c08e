/*
 * Logs the user out on a coroutine and reports the outcome through the base view model's streams.
 * logout first posts a progress-on event, then runs the logout use case inside viewModelScope,
 * posts its mapped result as the new state and finally posts progress-off.
 */
package de.galsator.endiosone.oneWidgetProfile

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.usecase.logout.LogoutUseCase
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

class ProfileViewModel(application: Application) : StatefulViewModel<JWSToken>(application), KoinComponent {
    /**
     * Resolved from the Koin root scope on first access, so the lookup happens only when logout
     * runs.
     */
    private val logoutAndSaveTokenUseCase: LogoutUseCase by lazy { getKoin().rootScope.get<LogoutUseCase>() }

    fun logout() {
        localViewEvents.postValue(ViewEvent.Progress(true))
        viewModelScope.launch {
            localState.postValue(logoutAndSaveTokenUseCase.execute().mapToState { it })

            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }
}

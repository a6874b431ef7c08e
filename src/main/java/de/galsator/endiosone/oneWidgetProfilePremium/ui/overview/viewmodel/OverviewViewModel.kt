/*
 * Logs the user out and publishes the outcome as view state, with progress events around the call.
 * logout posts progress on, then runs the use case in viewModelScope, maps its result to state and
 * posts progress off.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.usecase.logout.LogoutUseCase
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class OverviewViewModel(application: Application) :
    StatefulViewModel<JWSToken>(application), KoinComponent {

    private val logoutAndSaveTokenUseCase: LogoutUseCase by inject()

    fun logout() {
        // Progress is posted before the coroutine starts, so the indicator is requested before the
        // suspending use case runs.
        localViewEvents.postValue(ViewEvent.Progress(true))
        viewModelScope.launch {
            localState.postValue(logoutAndSaveTokenUseCase.execute().mapToState { it })
            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }
}

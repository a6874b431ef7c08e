/*
 * Authenticates a user from a list of credentials and exposes the outcome as view state.
 * authenticateUser posts a progress event, then runs the injected login use case in a
 * viewModelScope coroutine. It passes the result to mapToState unchanged, posts that state and
 * then ends the progress signal.
 */
package de.galsator.endiosone.foundation.auth.ui.login

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.domain.usecase.login.LoginUseCase
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class LoginViewModel(application: Application) :
    StatefulViewModel<CredentialResponse>(application), KoinComponent {
    /**
     * Koin resolves this lazily, on its first use inside the coroutine that authenticateUser
     * launches.
     */
    private val loginUseCase: LoginUseCase by inject()
    
    fun authenticateUser(credentials: List<UserCredentials>) {
        localViewEvents.postValue(ViewEvent.Progress(true))
        
        viewModelScope.launch {
            val result = loginUseCase.execute(credentials)
            val state = result.mapToState { credentialResponse -> credentialResponse }
            
            localState.postValue(state)
            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }
}

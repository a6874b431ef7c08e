/*
 * Sends a recovery code request for one email address in viewModelScope. It publishes the outcome
 * through the state and view-event LiveData inherited from StatefulViewModel.
 */
package de.galsator.endiosone.foundation.auth.ui.forgotpassword

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.user.domain.model.GenerateRecoveryCodeResponse
import de.galsator.endiosone.foundation.user.domain.usecase.resetpassword.GenerateRecoveryCodeUseCase
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class ForgotPasswordViewModel(
    application: Application
) : StatefulViewModel<GenerateRecoveryCodeResponse>(application), KoinComponent {

    private val generateRecoveryCodeUseCase: GenerateRecoveryCodeUseCase by inject()

    fun sendResetPassword(email: String) {
        // Progress(true) is posted before the request starts, and Progress(false) only after the
        // result state. The fragment's inputs therefore stay disabled until the outcome has been
        // posted.
        localViewEvents.postValue(ViewEvent.Progress(true))
        viewModelScope.launch {
            val response = generateRecoveryCodeUseCase.execute(email)
            val data = response.mapToState { it }
            localState.postValue(data)
            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }
}

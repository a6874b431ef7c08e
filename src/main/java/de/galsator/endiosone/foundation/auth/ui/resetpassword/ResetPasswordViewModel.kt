/*
 * Runs the reset-password request for the fragment. resetPassword posts a progress-on event, runs
 * the use case in viewModelScope, posts the mapped response as state, then posts progress-off.
 */
package de.galsator.endiosone.foundation.auth.ui.resetpassword

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordResponse
import de.galsator.endiosone.foundation.user.domain.usecase.resetpassword.ResetPasswordUseCase
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class ResetPasswordViewModel(
    application: Application
) : StatefulViewModel<ResetPasswordResponse>(application), KoinComponent {

    private val resetPasswordUseCase: ResetPasswordUseCase by inject()

    fun resetPassword(password: String, recoveryCode: String) {
        // postValue queues the update for the main thread, so it works from any calling thread.
        localViewEvents.postValue(ViewEvent.Progress(true))

        viewModelScope.launch {
            val response = resetPasswordUseCase.execute(password, recoveryCode)
            // The mapper returns the response unchanged, so it becomes the Success data whose
            // error flag the fragment checks.
            localState.postValue(response.mapToState {
                it
            })
            // Progress is switched off only after the state has been posted.
            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }

}

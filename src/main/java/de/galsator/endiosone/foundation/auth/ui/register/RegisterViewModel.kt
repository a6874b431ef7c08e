/*
 * Runs the enrollment request in a coroutine and turns its outcome into LiveData state and one-off
 * view events. authenticateUser shows progress, awaits the enroll use case, posts the mapped state
 * and passes it to handleViewEvents. handleViewEvents hides progress and picks a navigation
 * target. Success and generic failures go to the result screen. A bad request whose body lists the
 * taken-username code goes to the password reset instead.
 */
package de.galsator.endiosone.foundation.auth.ui.register

import android.app.Application

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections

import com.google.gson.Gson

import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.domain.usecase.enroll.EnrollUseCase
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.isBadRequest
import de.galsator.endiosone.foundation.viewmodel.mapToState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class RegisterViewModel(application: Application) : StatefulViewModel<CredentialResponse>(application), KoinComponent {

    /**
     * Resolved lazily from Koin on first use.
     */
    private val enrollUseCase: EnrollUseCase by inject()

    fun authenticateUser(credentials: List<UserCredentials>) {
        // Posted before launching, so progress shows while the request runs.
        localViewEvents.postValue(ViewEvent.Progress(true))
        viewModelScope.launch {
            val response = enrollUseCase.execute(credentials)
            // The lambda passes the response value through unchanged.
            val state = response.mapToState { it }

            localState.postValue(state)
            handleViewEvents(state)
        }
    }

    private fun handleViewEvents(response: State<*>) {
        localViewEvents.postValue(ViewEvent.Progress(false))

        // Any other state only hides the progress and does not navigate.
        if (response is State.Success) {
            localViewEvents.postValue(
                ViewEvent.NavigateTo(
                    RegisterFragmentDirections.actionRegisterFragmentToResultFragment(
                        true,
                        true
                    )
                )
            )
        } else if (response is State.NetworkError || response is State.Error) {
            // A taken username leads to the password reset instead of the failure result
            val navDirection: NavDirections = if (response is State.NetworkError
                && response.isBadRequest()
                && response.getBadRequestErrorCodes().contains(MSG_USERNAME_TAKEN)
            ) {
                RegisterFragmentDirections.actionRegisterFragmentToForgotPasswordFragment()
            } else {
                RegisterFragmentDirections.actionRegisterFragmentToResultFragment(false, true)
            }
            localViewEvents.postValue(ViewEvent.NavigateTo(navDirection = navDirection))
        }
    }

    /**
     * Parses the raw error body as NetworkBadRequestError and returns each entry's code in order.
     * It runs only after isBadRequest holds, because the && above short-circuits.
     */
    private fun <T> State.NetworkError<T>.getBadRequestErrorCodes(): List<String> {
        val gsonResponse = Gson().fromJson(error, NetworkBadRequestError::class.java)
        return gsonResponse.errors.map { it.code }
    }
}

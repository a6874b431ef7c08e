package de.galsator.endiosone.foundation.splash.viewmodel

import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.splash.viewmodel.SplashScreenViewModel.State

/**
 * Connection and network failures get their own states ahead of the catch-all, so only other
 * errors and empty responses become LoadConfigError.
 */
private fun DomainResult<MainContainerModel>.mapConfigResult(): State = when (this) {
    is DomainResult.Success -> State.LoadConfigSuccess
    is DomainResult.Empty -> State.LoadConfigError("No data received from server")
    is DomainResult.Error -> when (this) {
        is DomainResult.Error.NoConnection -> State.NoConnection
        is DomainResult.Error.Network -> State.NetworkError(exception?.message ?: "Unknown network error")
        else -> State.LoadConfigError(message ?: "Unknown error")
    }
}

/**
 * Same mapping as the config result; an empty response counts as a registration error, not as a
 * success without a token.
 */
private fun DomainResult<JWSToken>.mapRegisterResult(): State = when (this) {
    is DomainResult.Success -> State.AppRegistrationSuccess(data)
    is DomainResult.Empty -> State.AppRegistrationError("Empty token error")
    is DomainResult.Error -> when (this) {
        is DomainResult.Error.NoConnection -> State.NoConnection
        is DomainResult.Error.Network -> State.NetworkError(exception?.message ?: "Unknown network error")
        else -> State.AppRegistrationError(message ?: "Unknown error")
    }
}

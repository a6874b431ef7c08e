package de.galsator.endiosone.foundation.user.domain.usecase.resetpassword

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordResponse
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Completes the password-reset flow by submitting the recovery code and the new password.
 */
class ResetPasswordUseCase : KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so a LoginRepository must be registered before
     * the first call.
     */
    private val backendRepository: LoginRepository by inject()
    /**
     * Password comes first and the code second, the reverse of the API call's order; both are
     * Strings, so swapping them still compiles.
     */
    suspend fun execute(
        password: String,
        recoveryCode: String,
    ) = resetPassword(password, recoveryCode)

    /**
     * Submits the [recoveryCode] together with the new [password] to the backend.
     *
     * @param password The new password to set.
     * @param recoveryCode The recovery code requested via [GenerateRecoveryCodeUseCase.generateRecoveryCode].
     * @return A [DomainResult] holding the [ResetPasswordResponse].
     */
    suspend fun resetPassword(
        password: String,
        recoveryCode: String,
    ) = backendRepository.resetPassword(password, recoveryCode)
}

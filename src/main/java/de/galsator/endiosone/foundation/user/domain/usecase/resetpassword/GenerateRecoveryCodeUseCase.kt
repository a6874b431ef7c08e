package de.galsator.endiosone.foundation.user.domain.usecase.resetpassword

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.domain.model.GenerateRecoveryCodeResponse
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Initiates the password-reset flow for a user identified by email address.
 */
class GenerateRecoveryCodeUseCase : KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so a LoginRepository must be registered before
     * the first call.
     */
    private val backendRepository: LoginRepository by inject()
    /**
     * Same as generateRecoveryCode; kept as the common use-case entry point.
     */
    suspend fun execute(email: String) = generateRecoveryCode(email)

    /**
     * Requests a password-reset code for [email].
     *
     * @param email The email address to request the recovery code for.
     * @return A [DomainResult] holding the [GenerateRecoveryCodeResponse].
     */
    suspend fun generateRecoveryCode(email: String) = backendRepository.generateRecoveryCode(email)
}

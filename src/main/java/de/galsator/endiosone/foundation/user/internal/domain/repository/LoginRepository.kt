package de.galsator.endiosone.foundation.user.internal.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.GenerateRecoveryCodeResponse
import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.model.OneUser

/**
 * Interface between UseCase and Network/Database layer
 */
internal interface LoginRepository {

    /**
     * Send the user credentials to the Backend for validation.
     */
    suspend fun login(credentials: List<UserCredentials>): DomainResult<CredentialResponse>

    /**
     * Enrolls a user by sending their credentials and registering them with the Backend.
     */
    suspend fun enroll(credentials: List<UserCredentials>): DomainResult<CredentialResponse>

    /**
     * Logs out the current user.
     */
    suspend fun logout(): DomainResult<JWSToken>

    /**
     * Reset the password
     */
    suspend fun resetPassword(password: String, recoveryCode: String): DomainResult<ResetPasswordResponse>

    /**
     * Generates a new recovery code for account recovery.
     */
    suspend fun generateRecoveryCode(email: String): DomainResult<GenerateRecoveryCodeResponse>

    /**
     * Confirms a user's email address based on a given confirmation URL.
     */
    suspend fun confirmEmail(url: String): DomainResult<Unit>

    /**
     * Retrieves the user data.
     */
    suspend fun getUserData(): DomainResult<OneUser>
}

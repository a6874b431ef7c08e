/*
 * Passes a list of enrollment credentials to the injected LoginRepository and returns its
 * DomainResult as is; execute and enroll reach the same call, and neither adds validation or error
 * mapping.
 */
package de.galsator.endiosone.foundation.user.domain.usecase.enroll

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

public class EnrollUseCase : KoinComponent {

    /**
     * This is resolved lazily through Koin, so a LoginRepository binding must exist before the
     * first call.
     */
    private val backendRepository: LoginRepository by inject()

    public suspend fun execute(
        credentials: List<UserCredentials>,
    ): DomainResult<CredentialResponse> {
        return enroll(credentials)
    }

    public suspend fun enroll(
        credentials: List<UserCredentials>,
    ): DomainResult<CredentialResponse> {
        return backendRepository.enroll(credentials)
    }
}

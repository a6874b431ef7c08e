/*
 * Logs in through the injected LoginRepository and, if the call succeeds and carries a token,
 * saves that token through SaveJwsTokenUseCase before returning the result unchanged. The
 * dependencies are resolved lazily by Koin, so a Koin context that provides LoginRepository,
 * SaveJwsTokenUseCase and OneLogger must be started before execute is first called.
 */
package de.galsator.endiosone.foundation.user.domain.usecase.login

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.domain.usecase.SaveJwsTokenUseCase
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class LoginUseCase : KoinComponent {
    private val backendRepository: LoginRepository by inject()
    private val saveJwsTokenUseCase: SaveJwsTokenUseCase by inject()
    private val logger: OneLogger by inject()
    private val tag = LoginUseCase::class.java.simpleName

    suspend fun execute(credentials: List<UserCredentials>): DomainResult<CredentialResponse> {
        val result = backendRepository.login(credentials)
        logger.d(tag, "Login - new token result: $result")
        if (result is DomainResult.Success) {
            // A Success with null data or a null token skips the save but is still returned as a
            // Success, so callers cannot tell from the result alone whether a token was stored.
            result.data?.token?.let {
                saveJwsTokenUseCase.execute(JWSToken(it, true))
            }
        }
        return result
    }
}

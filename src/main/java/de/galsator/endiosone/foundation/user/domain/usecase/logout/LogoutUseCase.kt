/*
 * Logs out through the injected LoginRepository and, on success, saves the JWSToken the backend
 * returns through SaveJwsTokenUseCase. The repository result is passed back unchanged whatever its
 * outcome, and all dependencies come lazily from Koin.
 */
package de.galsator.endiosone.foundation.user.domain.usecase.logout

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.usecase.SaveJwsTokenUseCase
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class LogoutUseCase : KoinComponent {
    private val backendRepository: LoginRepository by inject()
    private val saveJwsTokenUseCase: SaveJwsTokenUseCase by inject()
    private val logger: OneLogger by inject()
    private val tag = LogoutUseCase::class.java.simpleName

    suspend fun execute(): DomainResult<JWSToken> {
        val result = backendRepository.logout()
        logger.d(tag, "Logout - new token result: $result")
        // The returned JWSToken is saved as it is, not rebuilt from a raw string as in login. A
        // non-success result or null data skips the save.
        if (result is DomainResult.Success) result.data?.let { saveJwsTokenUseCase.execute(it) }
        return result
    }
}

/*
 * Sends a push token to the backend through BackendRepository, logs the outcome, and on success
 * stores the returned JWS token through SaveJwsTokenUseCase before returning the result.
 * Dependencies are resolved lazily from Koin.
 */
package de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase

import de.galsator.endiosone.foundation.device.model.PushToken
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.splash.domain.repository.BackendRepository
import de.galsator.endiosone.foundation.user.domain.usecase.SaveJwsTokenUseCase

import org.koin.core.KoinComponent
import org.koin.core.inject

class UpdateFirebaseTokenUseCase : KoinComponent {

    private val logger: OneLogger by inject()
    private val tag = UpdateFirebaseTokenUseCase::class.java.simpleName
    private val saveJwsTokenUseCase: SaveJwsTokenUseCase by inject()
    private val backendRepository: BackendRepository by inject()

    suspend fun execute(pushToken: PushToken): DomainResult<JWSToken> {
        val result = backendRepository.updateFirebaseToken(pushToken)
        logger.d(tag, "Updated push token on backend result: $result")
        result.let {
            when (it) {
                is DomainResult.Success -> {
                    // A Success whose data is null stores nothing, yet is still returned as
                    // Success.
                    it.data?.let { it1 -> saveJwsTokenUseCase.execute(it1) }
                }

                else -> {
                    // Other results need no handling here
                }
            }
        }
        // Callers receive the repository result as it came back, including Empty and error cases.
        return result
    }

}

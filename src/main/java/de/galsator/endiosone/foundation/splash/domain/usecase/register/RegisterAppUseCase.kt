/*
 * Registers the app with the backend and keeps the token it returns. execute first runs push token
 * generation, then builds the registration info and bundle identifier from DeviceInformation and
 * passes them to BackendRepository.registerApp. It logs the result and saves the token only on a
 * Success with non-null data. Koin resolves the dependencies lazily on first use.
 */
package de.galsator.endiosone.foundation.splash.domain.usecase.register

import de.galsator.endiosone.foundation.device.DeviceInformation
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.splash.domain.repository.BackendRepository
import de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase.GenerateFirebaseTokenUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.SaveJwsTokenUseCase

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class RegisterAppUseCase : KoinComponent {

    private val generateFirebaseTokenUseCase: GenerateFirebaseTokenUseCase by inject()
    private val saveJwsTokenUseCase: SaveJwsTokenUseCase by inject()
    private val backendRepository: BackendRepository by inject()
    private val keyValueStore: DeviceInformation by inject()
    private val logger: OneLogger by inject()
    private val tag = RegisterAppUseCase::class.java.simpleName

    /**
     * Executes the register app usecase.
     *
     * @return the registration result.
     */
    internal suspend fun execute(): DomainResult<JWSToken> {
        // The token generation call sits inside the message template, so it always runs before
        // registration, whatever the logger does with the message.
        logger.d(tag, "Refreshed local pushToken store with firebase token: ${generateFirebaseTokenUseCase.execute()}")
        val registrationInfo = keyValueStore.generateRegistrationInfo()
        // The result is returned unchanged, so callers see failures, which are never saved.
        return backendRepository.registerApp(keyValueStore.getBundleIdentifier(), registrationInfo)
            .also { logger.d(tag, "Registered device on backend result: $it") }
            .also { if (it is DomainResult.Success) it.data?.let { data -> saveJwsTokenUseCase.execute(data) } }
    }
}

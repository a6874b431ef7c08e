package de.galsator.endiosone.foundation.splash.domain.repository

import de.galsator.endiosone.foundation.device.model.PushToken
import de.galsator.endiosone.foundation.device.model.RegistrationInfo
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSToken

/**
 * Repository interface for registration use cases.
 *
 */
interface BackendRepository {
    /**
     * Register app with backend
     *
     * @param bundleId
     * @param registrationInfo
     *
     * @return jws token
     */
    suspend fun registerApp(bundleId: String, registrationInfo: RegistrationInfo): DomainResult<JWSToken>

    /**
     * Updates the firebaseToken
     */
    suspend fun updateFirebaseToken(pushToken: PushToken): DomainResult<JWSToken>

    /**
     * Confirms an email address via the given url.
     */
    suspend fun confirmEmail(url: String): DomainResult<Unit>
}

/*
 * Stores a newly received JWS token, then sets the user service's logged-in flag from that token;
 * all three collaborators are resolved lazily from Koin.
 */
package de.galsator.endiosone.foundation.user.domain.usecase

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.user.OneUserService
import org.koin.core.KoinComponent
import org.koin.core.inject

public class SaveJwsTokenUseCase : KoinComponent {

    private val userService: OneUserService by inject()
    private val jwsStore: JWSTokenStore by inject()
    private val logger: OneLogger by inject()
    private val tag = SaveJwsTokenUseCase::class.java.simpleName


    public fun execute(newJwsToken: JWSToken) {
        jwsStore.storeToken(newJwsToken)
        logger.d(tag, "Saved jwsToken to local store")
        // This runs only after storeToken returns, so a failed store leaves the logged-in flag
        // unchanged.
        userService.setLoggedIn(newJwsToken.loggedIn)
    }
}

/*
 * Implements BackendRepository by running each BackendAPI call on the I/O context from
 * CoroutineContextProvider and wrapping it with executeSafe into a DomainResult. Koin supplies the
 * dependencies, and the API client is built from OneIOService the first time it is used. Only app
 * registration also goes through the cache data source.
 */
package de.galsator.endiosone.foundation.splash.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.device.model.PushToken
import de.galsator.endiosone.foundation.device.model.RegistrationInfo
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.splash.data.network.BackendAPI
import de.galsator.endiosone.foundation.splash.domain.repository.BackendRepository
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.fromCacheIfNoNetwork
import de.galsator.endiosone.foundation.utils.executeSafe

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

import kotlinx.coroutines.withContext

internal class BackendRepositoryImpl : BackendRepository, KoinComponent {
    
    private val ioService: OneIOService by inject()
    /**
     * Built on first use from ioService, then reused by all three calls.
     */
    private val api: BackendAPI by lazy { ioService.galsatorClient(BackendAPI::class.java) }
    private val contextProvider: CoroutineContextProvider by inject()
    /**
     * Koin resolves the CacheDataSource bound to the "foundation" qualifier.
     */
    private val cacheDataSource: CacheDataSource by inject(named("foundation"))
    
    override suspend fun registerApp(
        bundleId: String,
        registrationInfo: RegistrationInfo
    ): DomainResult<JWSToken> {
        // The network call is handed as a block to fromCacheIfNoNetwork under the key "register",
        // with JWSToken as the cached type, and the block switches to the I/O context itself.
        return cacheDataSource.fromCacheIfNoNetwork(cacheParamsDefault("register", JWSToken::class)) {
            withContext(contextProvider.io()) {
                executeSafe { api.registerApp(bundleId, registrationInfo) }
            }
        }
    }

    /**
     * No cache is involved here, unlike registerApp, so the result comes straight from the API
     * call.
     */
    override suspend fun updateFirebaseToken(pushToken: PushToken): DomainResult<JWSToken> {
        return withContext(contextProvider.io()) {
            executeSafe { api.updateFirebaseToken(pushToken) }
        }
    }

    override suspend fun confirmEmail(url: String): DomainResult<Unit> {
        return withContext(contextProvider.io()) {
            executeSafe { api.confirmEmail(url) }
        }
    }

}

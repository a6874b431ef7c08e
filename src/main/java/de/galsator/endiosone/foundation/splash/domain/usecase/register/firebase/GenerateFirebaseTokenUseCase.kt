/*
 * Fetches a Firebase push token, stores it, and returns it as a DomainResult. execute builds cache
 * parameters keyed "tokenFirebase" for PushToken and passes the live fetch as the block for
 * fromCacheIfNoNetwork. The fetch suspends on the Firebase instance-ID task through asDeferred,
 * saves the token in PushTokenStore, then returns Success. Any exception is logged and returned as
 * Error. All dependencies come from Koin.
 */
package de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.device.model.PushToken
import de.galsator.endiosone.foundation.device.model.PushTokenStore
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.fromCacheIfNoNetwork
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

internal class GenerateFirebaseTokenUseCase : KoinComponent {

    /**
     * Injected under the "foundation" qualifier, so it resolves to that named binding and not an
     * unqualified CacheDataSource.
     */
    private val cacheDataSource: CacheDataSource by inject(named("foundation"))
    private val pushTokenStore: PushTokenStore by inject()
    private val logger: OneLogger by inject()
    private val tag: String = GenerateFirebaseTokenUseCase::class.java.simpleName

    internal suspend fun execute(): DomainResult<PushToken> {
        val cacheParams = cacheParamsDefault("tokenFirebase", PushToken::class)
        return cacheDataSource.fromCacheIfNoNetwork(cacheParams) { getNewFirebaseToken(); }
    }

    private suspend fun getNewFirebaseToken(): DomainResult<PushToken> {
        return try {
            val result = PushToken(firebaseInstanceId().token)
            // Runs only after the token is obtained, so a failed fetch never overwrites the stored
            // token.
            pushTokenStore.storeToken(result)
            DomainResult.Success(result)
        } catch (e: Exception) {
            logger.d(tag, "Firebase-Token exception $e")
            DomainResult.Error(e)
        }
    }

    private suspend fun firebaseInstanceId(): InstanceIdResult {
        // Bridges the callback-based Play Services Task into a suspension point.
        return FirebaseInstanceId.getInstance().instanceId.asDeferred().await()
    }
}

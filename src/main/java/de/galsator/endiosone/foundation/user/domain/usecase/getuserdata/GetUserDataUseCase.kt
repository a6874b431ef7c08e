/*
 * Returns the current user, looked up in the in-memory cache through firstInCache or, failing
 * that, loaded through the LoginRepository; execute only delegates to getUserData.
 */
package de.galsator.endiosone.foundation.user.domain.usecase.getuserdata

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository
import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

/**
 * This is one fixed key, so every call looks up the same cache entry whichever user is logged in.
 */
private const val KEY_USER_MODEL = "key_user_model"

public class GetUserDataUseCase : KoinComponent {

    private val backendRepository: LoginRepository by inject()
    /**
     * This is resolved from the Koin binding qualified as memory.
     */
    private val cacheDataSource: CacheDataSource by inject(named("memory"))

    public suspend fun execute(): DomainResult<OneUser> {
        return getUserData()
    }

    public suspend fun getUserData(): DomainResult<OneUser> {
        // The trailing lambda is the backend fallback handed to firstInCache.
        return cacheDataSource.firstInCache(cacheParamsDefault(
            KEY_USER_MODEL,
            OneUser::class
        )
        ) { backendRepository.getUserData() }
    }
}

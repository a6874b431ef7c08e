/*
 * Clears every CacheDataSource registered in Koin's root scope, one after another, and writes a
 * debug log line after each clear call returns.
 */
package de.galsator.endiosone.foundation.caching.domain.usecase

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.logging.OneLogger
import org.koin.core.KoinComponent

class ClearAllCachesUseCase constructor(private val logger: OneLogger) : KoinComponent {

    private val logTag = ClearAllCachesUseCase::class.java.simpleName

    /**
     * Looked up on the first execute call rather than at construction.
     */
    private val cacheDataSources: List<CacheDataSource> by lazy {
        getKoin().rootScope.getAll()
    }

    suspend fun execute() {
        cacheDataSources.forEach {
            // Runs in sequence, so each clear finishes before the next one starts.
            it.clear()
            logger.d(
                logTag,
                "Cleared cache: $it out of caches (${cacheDataSources.size})"
            )
        }
    }
}

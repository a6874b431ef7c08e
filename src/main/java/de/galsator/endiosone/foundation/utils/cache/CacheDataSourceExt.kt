package de.galsator.endiosone.foundation.utils.cache

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.CacheParams
import de.galsator.endiosone.foundation.caching.domain.SaveToCacheAction
import de.galsator.endiosone.foundation.caching.internal.Types
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.result.asSuccessOrEmpty
import org.koin.core.context.GlobalContext

/**
 * Returns the cached value if present, otherwise calls [func] and caches its result on success.
 */
suspend fun <T> CacheDataSource.firstInCache(
    cacheParams: CacheParams,
    func: suspend () -> DomainResult<T>
): DomainResult<T> {
    // Any read result other than OneResult.Success, including errors, counts as a cache miss.
    val success = this.get<T>(
        key = cacheParams.key,
        entryType = Types.obtainTypeFromTypes(*cacheParams.types)
    ) as? OneResult.Success
    // A null payload also counts as a miss, and warnings from the read
    // are copied onto the returned result.
    val cached = if (success != null) {
        success.data?.data?.asSuccessOrEmpty()
            ?.apply { warnings.addAll(success.warnings) }
    } else {
        null
    }
    if (cached != null) {
        return cached
    }
    // Only a Success is written back, and warnings from the save are appended to this returned
    // result.
    return func().also { data -> cacheIfSuccess(data, cacheParams.key, cacheParams.lifeTimeMillis) }
}

/**
 * Calls [func]; on a missing network connection the result is taken from the cache instead.
 */
suspend fun <T> CacheDataSource.fromCacheIfNoNetwork(
    cacheParams: CacheParams,
    func: suspend () -> DomainResult<T>
): DomainResult<T> {
    // Resolved from the global Koin context, so Koin must be started before this runs.
    val logger = GlobalContext.get().koin.get<OneLogger>()
    func().takeIf { it !is DomainResult.Error.NoConnection }?.let { unwrapped ->
        logger.d(
            "fromCacheIfNoNetwork",
            "Connected to network, trying to cache rersponse: $unwrapped"
        )
        cacheIfSuccess(unwrapped, cacheParams.key, cacheParams.lifeTimeMillis)
        return unwrapped
    }
    // On a cache miss, firstInCache invokes func again, so func can run twice here.
    return this.firstInCache(cacheParams, func)
        .also { result ->
            logger.d("fromCacheIfNoNetwork", "No conneection to network, got result from cache: $result")
        }
}

/**
 * Returns the cached value if present, otherwise an empty result.
 */
suspend fun <T> CacheDataSource.fromCacheOrEmpty(
    cacheParams: CacheParams
): DomainResult<T> {
    val success = this.get<T>(
        key = cacheParams.key,
        entryType = Types.obtainTypeFromTypes(*cacheParams.types)
    ) as? OneResult.Success
    val cached = if (success != null) {
        success.data?.data?.asSuccessOrEmpty()
            ?.apply { warnings.addAll(success.warnings) }
    } else {
        null
    }
    return cached ?: DomainResult.Empty(null)
}

/**
 * Saves the data of a successful [result] to the cache and adds the save warnings to it.
 */
suspend fun CacheDataSource.cacheIfSuccess(
    result: DomainResult<*>,
    key: String,
    lifeTimeMillis: Long
) {
    // Empty and error results are not saved, so an existing entry for the key stays untouched.
    if (result is DomainResult.Success) {
        this.save(
            saveParams = SaveToCacheAction.SaveParams(
                key = key,
                data = result.data,
                lifeTimeMillis = lifeTimeMillis
            )
        ).apply { result.warnings.addAll(warnings) }
    }
}

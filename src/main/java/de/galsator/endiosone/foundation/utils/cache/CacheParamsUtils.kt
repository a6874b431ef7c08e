/*
 * Builds CacheParams for the cache helpers, with either a default lifetime or one chosen by the
 * caller, and passes the types through unchanged.
 */
package de.galsator.endiosone.foundation.utils.cache

import de.galsator.endiosone.foundation.caching.domain.CacheParams
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * Given in minutes; cacheParamsDefault converts it, so 15 becomes 900000 milliseconds.
 */
const val CACHE_TIME_MINUTES_DEFAULT = 15L

fun cacheParamsDefault(
    key: String,
    vararg types: KClass<*>
) = CacheParams(key, TimeUnit.MINUTES.toMillis(CACHE_TIME_MINUTES_DEFAULT), *types)

fun cacheParams(
    key: String,
    lifeTimeMillis: Long,
    vararg types: KClass<*>
) = CacheParams(key, lifeTimeMillis, *types)

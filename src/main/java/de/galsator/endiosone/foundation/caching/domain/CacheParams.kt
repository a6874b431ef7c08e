package de.galsator.endiosone.foundation.caching.domain

import kotlin.reflect.KClass

/**
 * Cache Params are used to access specific cache items in use cases
 */
class CacheParams(
    val key: String,
    val lifeTimeMillis: Long,
    vararg val types: KClass<*>
)

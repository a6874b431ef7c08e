/*
 * Contract for reading the cache record stored under a key, with a reflective Type describing the
 * entry.
 */
package de.galsator.endiosone.foundation.caching.domain

import de.galsator.endiosone.foundation.common.result.OneResult
import java.lang.reflect.Type

interface GetFromCacheAction {
    suspend fun <T> get(key: String, entryType: Type) : OneResult<CacheRecord<T>>
}

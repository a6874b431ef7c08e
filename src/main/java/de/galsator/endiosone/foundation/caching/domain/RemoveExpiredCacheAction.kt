/*
 * Contract for evicting expired entries, either a single keyed record handed in by the caller or
 * every entry at once.
 */
package de.galsator.endiosone.foundation.caching.domain

import de.galsator.endiosone.foundation.common.result.OneResult

interface RemoveExpiredCacheAction {
    suspend fun <T> removeExpired(key: String, record: CacheRecord<T>) : OneResult<Boolean>
    suspend fun removeExpiredAll() : OneResult<Boolean>
}

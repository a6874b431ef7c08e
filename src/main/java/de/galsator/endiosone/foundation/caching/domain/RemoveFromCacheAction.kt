/*
 * Contract for deleting one cache entry by its key, returning OneResult.
 */
package de.galsator.endiosone.foundation.caching.domain

import de.galsator.endiosone.foundation.common.result.OneResult

interface RemoveFromCacheAction {
    suspend fun remove(key: String) : OneResult<Boolean>
}

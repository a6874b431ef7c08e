/*
 * Contract for emptying an entire cache, returning a Boolean wrapped in OneResult.
 */
package de.galsator.endiosone.foundation.caching.domain

import de.galsator.endiosone.foundation.common.result.OneResult

interface ClearCacheAction {
    suspend fun clear() : OneResult<Boolean>
}

package de.galsator.endiosone.foundation.caching.domain

/**
 * ONE's contracts for a cache data source.
 */
interface CacheDataSource : GetFromCacheAction, SaveToCacheAction, RemoveFromCacheAction,
    ClearCacheAction, RemoveExpiredCacheAction {

    /**
     * Unlike the action methods, this returns a plain Boolean, not a OneResult.
     */
    suspend fun checkEmpty(): Boolean

}

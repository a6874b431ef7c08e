package de.galsator.endiosone.foundation.caching.domain

import de.galsator.endiosone.foundation.common.result.OneResult

interface SaveToCacheAction {

    /**
     * checkExpired treats lifeTimeMillis 0 or isExpirable false as never expiring; either one is
     * enough.
     */
    suspend fun <T> save(saveParams: SaveParams<T>): OneResult<Boolean>

    /**
     * @param key
     * @param data any Object of desired type.
     * Raw String can also be used to save Objects in JSON format.
     *
     * @param lifeTimeMillis ms, pass 0 for infinite:
     * object will be stored till removed manually.
     *
     * @param isExpirable pass false if the cached item should never expire.
     */
    data class SaveParams<T>(
        val key: String,
        val data: T,
        val lifeTimeMillis: Long = 0,
        val isExpirable: Boolean = true
    )
}

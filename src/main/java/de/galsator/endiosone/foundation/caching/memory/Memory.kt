package de.galsator.endiosone.foundation.caching.memory

import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.common.result.OneResult

/**
 * Interface responsible for caching operations
 * with data set or get only in memory. It can also be described as managing short-term storage.
 * It implements the methods needed to perform the primary operations for the basic caching mechanism.
 */
interface Memory {

    /*Get data by key. If data is not found, Result.Error is returned*/
    fun <T> get(key: String): OneResult<CacheRecord<T>>

    /*Save data in session with key*/
    fun <T> save(key: String, record: CacheRecord<T>): OneResult<Boolean>

    /*Get all keys under which data is saved*/
    fun allKeys(): Set<String>

    /*Remove data by key from session*/
    fun remove(key: String): OneResult<Boolean>

    /*Clear all data from session*/
    fun clear(): OneResult<Boolean>
}

package de.galsator.endiosone.foundation.caching.persistence

import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.common.result.OneResult
import java.lang.reflect.Type

/**
 * Interface responsible for caching operations
 * with data set or get only in persistent memory. It can also be described as managing long-term storage.
 * It implements the methods needed to perform the primary operations for the basic caching mechanism.
 */
interface Persistence {

    /*Get data by key. If data is not found, Result.Error is returned*/
    suspend fun <T> get(key: String, entryType: Type): OneResult<CacheRecord<T>>

    /*Save data in persistence layer with key*/
    suspend fun <T> save(key: String, record: CacheRecord<T>, entryType: Type): OneResult<Boolean>

    /*Get all keys under which data is saved*/
    suspend fun allKeys(): OneResult<List<String>>

    /*Remove data by key from persistence layer*/
    suspend fun remove(key: String): OneResult<Boolean>

    /*Remove all data from persistence layer*/
    suspend fun clear(): OneResult<Boolean>

    /*Size of all stored data in persistence layer*/
    suspend fun storedMb(): Float
}

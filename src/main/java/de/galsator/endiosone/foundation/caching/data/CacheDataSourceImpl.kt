/*
 * Combines an in-memory cache and a persistent cache into one data source. Reads try memory first
 * and fall back to persistence, while saves and removals run on both layers in turn. Each of these
 * returns the persistence result with the memory result's warnings appended. The cache counts as
 * empty only when both layers are empty.
 */
package de.galsator.endiosone.foundation.caching.data

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.caching.domain.SaveToCacheAction
import de.galsator.endiosone.foundation.common.result.OneResult

import java.lang.reflect.Type

import org.koin.core.KoinComponent

internal class CacheDataSourceImpl(
    private val dataSourcePersistence: CacheDataSourcePersistenceImpl,
    private val dataSourceMemory: CacheDataSourceMemoryImpl
) : CacheDataSource, KoinComponent {

    override suspend fun <T> get(key: String, entryType: Type): OneResult<CacheRecord<T>> {
        val memoryResult = dataSourceMemory.get<T>(
            key = key,
            entryType = entryType
        )

        // Any non-Success from memory, such as a miss or an error, falls through to persistence,
        // and that result is returned unchanged; nothing here copies it back into memory.
        if (memoryResult is OneResult.Success) {
            return memoryResult
        }

        return dataSourcePersistence.get(
            key = key,
            entryType = entryType
        )
    }

    /**
     * Both layers are always written, memory first, so a memory outcome never stops the persistent
     * save.
     */
    override suspend fun <T> save(saveParams: SaveToCacheAction.SaveParams<T>): OneResult<Boolean> {
        val memoryResult = dataSourceMemory.save(
            saveParams = saveParams
        )

        val persistenceResult = dataSourcePersistence.save(
            saveParams = saveParams
        )

        return persistenceResult.mergeWith(
            other = memoryResult
        )
    }

    /**
     * Removal, clearing and expiry run persistence before memory, the reverse of save; both calls
     * always run.
     */
    override suspend fun remove(key: String): OneResult<Boolean> {
        val persistenceResult = dataSourcePersistence.remove(
            key = key
        )

        val memoryResult = dataSourceMemory.remove(
            key = key
        )

        return persistenceResult.mergeWith(
            other = memoryResult
        )
    }

    override suspend fun clear(): OneResult<Boolean> {
        val persistenceResult = dataSourcePersistence.clear()

        val memoryResult = dataSourceMemory.clear()

        return persistenceResult.mergeWith(
            other = memoryResult
        )
    }

    override suspend fun <T> removeExpired(key: String, record: CacheRecord<T>): OneResult<Boolean> {
        val persistenceResult = dataSourcePersistence.removeExpired(
            key = key,
            record = record
        )

        val memoryResult = dataSourceMemory.removeExpired(
            key = key,
            record = record
        )

        return persistenceResult.mergeWith(
            other = memoryResult
        )
    }

    override suspend fun removeExpiredAll(): OneResult<Boolean> {
        val persistenceResult = dataSourcePersistence.removeExpiredAll()

        val memoryResult = dataSourceMemory.removeExpiredAll()

        return persistenceResult.mergeWith(
            other = memoryResult
        )
    }

    override suspend fun checkEmpty(): Boolean {
        val memoryResult = dataSourceMemory.checkEmpty()

        // A non-empty memory layer already proves the cache is not empty, so the persistence check
        // is skipped.
        if (!memoryResult) {
            return false
        }

        return dataSourcePersistence.checkEmpty()
    }
}

/**
 * Mutates the receiver's warnings and returns that same instance, ignoring the other result's
 * value; for example, a persistence Success plus a memory result with one warning yields that
 * Success carrying one warning.
 */
private fun <T> OneResult<T>.mergeWith(
    other: OneResult<T>
): OneResult<T> {

    if (other.warnings.isNotEmpty()) {
        warnings.addAll(other.warnings)
    }

    return this
}

package de.galsator.endiosone.foundation.caching.data

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.caching.domain.KeyTransformer
import de.galsator.endiosone.foundation.caching.domain.SaveToCacheAction
import de.galsator.endiosone.foundation.caching.domain.SourceType
import de.galsator.endiosone.foundation.caching.domain.checkExpired
import de.galsator.endiosone.foundation.caching.memory.Memory
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger

import java.lang.reflect.Type

import org.koin.core.KoinComponent

/**
 * Implementation of [CacheDataSource] for the in memory storage.
 *
 * Records are stored under the SHA1 hash of their key. A record read from memory
 * is checked for expiration; an expired record is removed and reported as an error.
 *
 * There is no layer in between. It has no disk storage. So either in memory or not.
 *
 * @param memory The [Memory] object
 *
 * @property memory the [Memory] object
 * @property keyTransformer the object for transforming keys.
 */

class CacheDataSourceMemoryImpl(
    internal val memory: Memory,
    private val logger: OneLogger,
) : CacheDataSource, KoinComponent {

    private val logTag = CacheDataSourceMemoryImpl::class.java.simpleName

    /**
     * Created on first use. Every public method hashes its key through this one transformer, so
     * get, save and remove all resolve the same stored entry.
     */
    private val keyTransformer: KeyTransformer by lazy { Sha1KeyTransformer(logger) }

    override suspend fun <T> get(key: String, entryType: Type): OneResult<CacheRecord<T>> {
        // This hash is only used for the log line; getFromMemory hashes the raw key again itself.
        val hashKey = keyTransformer.transform(key)
        logger.d(logTag, "get - Record by key=$key hashKey=$hashKey")
        return getFromMemory(key)
    }

    override suspend fun <T> save(saveParams: SaveToCacheAction.SaveParams<T>): OneResult<Boolean> {
        val record = CacheRecord(saveParams.data, saveParams.isExpirable, saveParams.lifeTimeMillis)
        val hashKey = keyTransformer.transform(saveParams.key)
        logger.d(
            logTag,
            "save - Record by key=${saveParams.key} hashKey = $hashKey record = $record.",
        )
        val warnings = mutableListOf<String>()
        // The warnings collected here only reach the log. The returned result is the memory result
        // unchanged.
        val saveResult = saveInMemory(record, hashKey, warnings)
        logger.d(logTag, "save - warnings: $warnings")
        return saveResult
    }

    override suspend fun remove(key: String): OneResult<Boolean> {
        val hashKey = keyTransformer.transform(key)
        val removeResult = memory.remove(hashKey)
        if (removeResult is OneResult.Error<*>) {
            logger.d(
                logTag,
                "remove - Record by key = $key was not removed from memory ${removeResult.message}" +
                    ", exception: ${removeResult.throwable}",
            )
        } else {
            logger.d(logTag, "remove - Record by key = $key was removed from memory.")
        }
        logger.d(logTag, "remove - Record by hashKey = $hashKey warnings: ${removeResult.warnings}")
        return removeResult
    }

    override suspend fun clear(): OneResult<Boolean> {
        val clearResult = memory.clear()
        if (clearResult is OneResult.Error) {
            logger.d(
                logTag,
                "clear - No records cleared in memory${clearResult.message}" +
                    ", exception: ${clearResult.throwable}",
            )
        } else {
            logger.d(logTag, "clear - Records were cleared in memory.")
        }
        logger.d(logTag, "clear - warnings: ${clearResult.warnings}")
        return clearResult
    }

    override suspend fun <T> removeExpired(key: String, record: CacheRecord<T>): OneResult<Boolean> {
        // check if record is expired and remove it
        if (record.checkExpired() == false) {
            logger.d(logTag, "removeExpired - Record by key = $key is not expired, won't be removed.")
            // This Error is how getFromMemory learns the record is still valid. Success from this
            // method means expired and removed.
            return OneResult.Error(message = "Record by key = $key is not expired yet.")
        } else {
            logger.d(logTag, "removeExpired - Record by key = $key is expired.")
            // Goes through remove(), which hashes the key, so the raw key must be passed here,
            // never an already hashed one.
            val removeResult = remove(key)
            // Success only when the record was expired and memory reported the removal as true. A
            // failed or false removal yields Error, which getFromMemory reads as not expired.
            return if (removeResult is OneResult.Success && removeResult.data == true) {
                OneResult.Success(true)
            } else {
                OneResult.Error(message = "Record is already not present in cache, nothing to remove.")
            }
        }
    }

    override suspend fun removeExpiredAll(): OneResult<Boolean> {
        val clearResult = removeExpiredAllMemory()
        if (clearResult is OneResult.Error) {
            logger.d(
                logTag,
                "removeExpiredAll - No records cleared in memory${clearResult.message}" +
                    ", exception: ${clearResult.throwable}",
            )
        } else {
            logger.d(logTag, "clear - removeExpiredAll were cleared in memory.")
        }
        logger.d(logTag, "removeExpiredAll - warnings: ${clearResult.warnings}")
        return clearResult
    }

    override suspend fun checkEmpty(): Boolean {
        // Counts stored keys without an expiration check, so a memory holding only expired records
        // is not empty.
        return memory.allKeys().isEmpty()
    }

    /**
     * Get data from memory with expiration check.
     *
     * 1. Try get record and check if expired.
     * 2. If expired remove record from memory.
     * 3. If not expired then return the record.
     *
     * If there is a problem getting the record an error gets returned.
     *
     * @param key the key
     * @return the Result object. If read was successful the data was not expired, OneResult.Error otherwise.
     */
    suspend fun <T> getFromMemory(key: String): OneResult<CacheRecord<T>> {
        val hashKey = keyTransformer.transform(key)
        // check if data is already present in memory and if expired
        val result = memory.get<T>(hashKey)
        if (result is OneResult.Success) {
            logger.d(logTag, "getFromMemory - Record by key = $key. is stored in memory.")
            val data = result.data
            // check if already expired and if so remove from memory
            val expirationCheckResult = removeExpired(key, data)
            // if success then it was expired
            return if (expirationCheckResult is OneResult.Success) {
                logger.d(
                    logTag,
                    "getFromMemory - Record by key = $key. is already expired and was removed.",
                )
                val errorResult =
                    OneResult.Error<CacheRecord<T>>(message = "Get from memory failed: record was expired hence removed.")
                errorResult.warnings.addAll(expirationCheckResult.warnings)
                errorResult
            } else {
                logger.d(logTag, "getFromMemory - Record by key = $key. is not expired")
                // copy() returns a new record tagged MEMORY for the caller. The stored record
                // keeps its own sourceType.
                OneResult.Success(result.data.copy(sourceType = SourceType.MEMORY))
            }
        } else {
            // Assumes memory.get returns only Success or Error. Any other subtype makes this cast
            // throw.
            val errorResult =
                result as OneResult.Error<*>
            logger.d(
                logTag,
                "getFromMemory - Record by key = $key. is not stored in memory ${errorResult.message}, " +
                    "exception: ${errorResult.throwable}",
            )
            return OneResult.Error(message = "Get from memory failed: record is not present in memory")
        }
    }

    /**
     * Save record into memory. Simple save.
     *
     * @param record the [CacheRecord] to save into memory
     * @param hashKey the hash key.
     * @param warnings the list for adding warnings.
     * @return the Result object. If save was successful it is ok. OneResult.Error added to the warning list otherwise.
     */
    private fun <T> saveInMemory(
        record: CacheRecord<T>,
        hashKey: String,
        warnings: MutableList<String>,
    ): OneResult<Boolean> {
        val saveToMemoryResult = memory.save(hashKey, record)
        if (saveToMemoryResult is OneResult.Success<*>) {
            logger.d(logTag, "save - Record by hashKey = $hashKey is saved into memory.")
        } else if (saveToMemoryResult is OneResult.Error) {
            warnings.add(
                "Save to memory failed due to reason: ${saveToMemoryResult.message}" +
                    ", exception: ${saveToMemoryResult.throwable}",
            )
            logger.d(
                logTag,
                "save - Record by hashKey = $hashKey is not saved into memory${saveToMemoryResult.message}" +
                    ", exception: ${saveToMemoryResult.throwable}",
            )
        }
        return saveToMemoryResult
    }

    private fun removeExpiredAllMemory(): OneResult<Boolean> {
        val warnings = mutableListOf<String>()
        // Check every key first, so that each expired record gets removed before the results are evaluated.
        val removedAny = memory.allKeys()
            .map {
                removeFromMemoryIfExpired(it, warnings)
            }
            .any{
                it
            }


        // An empty memory, or one with no expired records, gives Error here, not Success(false).
        val result: OneResult<Boolean> = if (removedAny) {
            OneResult.Success(removedAny)
        } else {
            OneResult.Error(message = "No records in memory were removed.")
        }
        logger.d(logTag, "removeExpiredAllMemory - removedAny=$removedAny warnings: $warnings")
        // Warnings from records that could not be read are attached whether or not anything was
        // removed.
        result.warnings.addAll(warnings)
        return result
    }

    private fun removeFromMemoryIfExpired(
        key: String,
        warnings: MutableList<String>,
    ): Boolean {
        var removedAny = false
        // Read as CacheRecord<Any> because only the expiry is inspected here, never the data.
        val getRecordResult = memory.get<CacheRecord<Any>>(key)
        if (getRecordResult is OneResult.Success) {
            logger.d(
                logTag,
                "removeFromMemoryIfExpired - Record by key = $key is  present in memory, " +
                    "trying to remove if expired",
            )
            val isExpired = getRecordResult.data.checkExpired()
            if (isExpired) {
                memory.remove(key)
                removedAny = true
            }
        } else if (getRecordResult is OneResult.Error) {
            // An unreadable record stays in memory. It is reported as a warning and counted as not
            // removed.
            warnings.add(
                "key = $key get from memory failed, can't check if expired" +
                    " ${getRecordResult.message}, exception: ${getRecordResult.throwable}",
            )
            logger.d(
                logTag,
                "removeFromMemoryIfExpired - Record by key = $key was not removed from memory" +
                    " ${getRecordResult.message}, exception: ${getRecordResult.throwable}",
            )
        }
        logger.d(logTag, "removeFromMemoryIfExpired - warnings: $warnings")
        return removedAny
    }
}

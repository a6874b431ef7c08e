/*
 * Keeps a size-bounded cache in a Persistence store, hashing each caller key before it is stored
 * and checking expiry whenever a record is read. Before each save, an eviction pass runs if the
 * stored size has reached 95% of maxCacheSizeMb. That pass removes records in key order until the
 * size would fall to 70%. After it, the write is refused if the stored size is still at or above
 * the limit. On a read, removeExpired deletes a stale record and the read then returns an error.
 * Warnings collected during eviction and removal are added to the OneResult that is returned.
 */
package de.galsator.endiosone.foundation.caching.data

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.caching.domain.KeyTransformer
import de.galsator.endiosone.foundation.caching.domain.SaveToCacheAction
import de.galsator.endiosone.foundation.caching.domain.checkExpired
import de.galsator.endiosone.foundation.caching.persistence.Persistence
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.dataOrNull
import de.galsator.endiosone.foundation.logging.OneLogger

import java.lang.reflect.Type

import org.koin.core.KoinComponent

class CacheDataSourcePersistenceImpl(
    private val maxCacheSizeMb: Int,
    private val persistence: Persistence,
    private val logger: OneLogger
) : CacheDataSource, KoinComponent {

    private val logTag = CacheDataSourcePersistenceImpl::class.java.simpleName
    /**
     * Built on first use. The same transformer hashes keys for get, save and remove, so a record
     * saved under a key can only be found again through these methods.
     */
    private val keyTransformer: KeyTransformer by lazy { Sha1KeyTransformer(logger) }

    companion object {
        /**
         * Both values are fractions of maxCacheSizeMb: eviction starts at 0.95 of the limit and
         * stops once the size is projected to reach 0.7 of it.
         */
        const val PERCENTAGE_TO_START = 0.95f
        const val PERCENTAGE_TO_STOP = 0.7f
    }

    /**
     * Get record from persistence
     * @param key to get item from persistence
     * @param entryType Type
     * @return OneResult<CacheRecord<T>> generic typed OneResult<CacheRecord<T>>
     */
    override suspend fun <T> get(key: String, entryType: Type): OneResult<CacheRecord<T>> {
        // This hash is used only for the log line; getFromPersistence receives the raw key and
        // hashes it again itself.
        val hashKey = keyTransformer.transform(key)
        logger.d(logTag, "get - Record by key=$key hashKey=$hashKey")
        return getFromPersistence(key, entryType)

    }

    /**
     * Save data to cache
     * @param saveParams [SaveToCacheAction.SaveParams]
     * @return OneResult<Boolean> true when success false or message when error
     */
    override suspend fun <T> save(saveParams: SaveToCacheAction.SaveParams<T>): OneResult<Boolean> {
        // The expiry flag and lifetime travel with the record, so checkExpired can judge it later
        // without the save parameters.
        val record = CacheRecord(saveParams.data, saveParams.isExpirable, saveParams.lifeTimeMillis)
        val hashKey =  keyTransformer.transform(saveParams.key)
        logger.d(logTag, "save - Record by key=${saveParams.key} hashKey = $hashKey record = $record.")
        val warnings = mutableListOf<String>()
        // Eviction runs before the size check in saveInPersistence, so a save near the limit can
        // succeed once older records are gone. Its warnings are gathered here and attached to the
        // save result.
        clearPersistance(warnings)
        return saveInPersistence(record, hashKey).apply {
            this.warnings.addAll(warnings)
            logger.d(logTag, "save - warnings: $warnings")
        }
    }

    /**
     * Remove data by key
     * @param key
     * @return OneResult<Boolean> true when success false or message when error
     */
    override suspend fun remove(key: String): OneResult<Boolean> {
        val hashKey = keyTransformer.transform(key)
        // The result from persistence is returned unchanged, apart from the logging.
        return persistence.remove(hashKey).apply {
            if (this is OneResult.Success) {
                logger.d(logTag, "remove - Record by key = $key was removed from persistence.")
            } else {
                logger.d(logTag, "remove - Record by key = $key was not removed from persistence.")
            }
            logger.d(logTag, "remove - Record by hashKey = $hashKey warnings: $warnings")
        }
    }

    /**
     * Clear complete cache
     * @return OneResult<Boolean> true when success false or message when error
     */
    override suspend fun clear(): OneResult<Boolean> {
        return persistence.clear().apply {
            logger.d(logTag, "Persistence clear - warnings: $warnings")
        }
    }

    /**
     * Remove expired by key
     * @param key
     * @param record
     * @return OneResult<Boolean> true when success false or message when error
     */
    override suspend fun <T> removeExpired(key: String, record: CacheRecord<T>): OneResult<Boolean> {
        // The result is inverted: Error means the record is still valid and was kept, and Success
        // means it was stale and has been deleted.
        return if (!record.checkExpired()) {
            logger.d(logTag, "removeExpired - Record by key = $key is not expired, won't be removed.")
            OneResult.Error(message = "Record by key = $key is not expired yet.")
        } else {
            logger.d(logTag, "removeExpired - Record by key = $key is expired.")
            // remove the expired record
            val removeResult = remove(key)
            // Success needs both a successful remove and data equal to true. Any other outcome is
            // reported as the record already being absent.
            if (removeResult is OneResult.Success && removeResult.data) {
                OneResult.Success(true)
            } else {
                OneResult.Error(message = "Record is already not present in cache, nothing to remove.")
            }
        }
    }

    /**
     * Remove all expired from cache
     * @return OneResult<Boolean> true when success false or message when error
     */
    override suspend fun removeExpiredAll(): OneResult<Boolean> {
        return removeExpiredAllPersistence().apply {
            logger.d(logTag, "removeExpiredAll - warnings: $warnings")
        }
    }

    /**
     * Get record from persistence
     * @param key to get item from persistence
     * @param entryType Type
     * @return OneResult<CacheRecord<T>> generic typed CacheRecord
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> getFromPersistence(key: String, entryType: Type): OneResult<CacheRecord<T>> {
        val hashKey = keyTransformer.transform(key)
        // The record is read with the caller's entryType, so its payload is deserialized as T.
        return persistence.get<T>(hashKey, entryType).let { persistenceResult ->
            when (persistenceResult) {
                is OneResult.Success -> {
                    // A Success from removeExpired means the record was stale and has now been
                    // deleted, so the read becomes an Error. An Error means the record is still
                    // fresh and is returned.
                    logger.d(logTag, "getFromPersistence - Record by key = $key. is stored in persistence.")
                    // Persistence has the record
                    val persistenceRecord = persistenceResult.data
                    // check if persistence record is not yet expired
                    removeExpired(key, persistenceRecord).let { checkResult ->
                        if (checkResult is OneResult.Success) {
                            logger.d(logTag, "getFromPersistence - Record by key = $key. is already expired in persistence and was removed.")
                            // it was expired from persistence return error
                            OneResult.Error<CacheRecord<T>>(
                                message = "Record by key = $key is already expired in persistence and was removed.").apply {
                                // Warnings from the removal are kept on the error so the caller
                                // can see why the record vanished.
                                warnings.addAll(checkResult.warnings)
                            }

                        } else {
                            logger.d(logTag, "getFromPersistence - Record by key = $key. is not expired trying to save into memory too.")
                            // it is still valid, return success
                            OneResult.Success(data = persistenceResult.data).apply {
                                // Warnings from both the expiry check and the persistence read are
                                // merged into the success result.
                                warnings.addAll(checkResult.warnings + persistenceResult.warnings)
                            }
                        }
                    }
                }
                is OneResult.Error -> {
                    // A missing record or a read failure is passed through as the persistence
                    // error.
                    logger.d(logTag, "getFromPersistence - Record by key = $key. is not stored in persistence ${persistenceResult.message}, exception: ${persistenceResult.throwable}")
                    // Persistence has no record
                    persistenceResult
                }
            }
        }
    }

    /**
     * True when the stored size is exactly 0, or when the key listing yields a list of size 0.
     */
    override suspend fun checkEmpty(): Boolean = persistence.storedMb() == 0F || persistence.allKeys().dataOrNull()?.size == 0


    /**
     * The limit check reads the stored size before this record is written, so the record's own
     * size is not counted. For example, 99.5 MB stored against a limit of 100 still allows the
     * write.
     */
    private suspend fun <T> saveInPersistence(record: CacheRecord<T>, hashKey: String): OneResult<Boolean> {
        if (persistence.storedMb() < maxCacheSizeMb) {
            logger.d(logTag, "saveInPersistence - Saved record with hashKey = $hashKey into persistence.")
            // record::class.java gives the runtime CacheRecord class as the type to store under.
            return persistence.save(hashKey, record, record::class.java)
        }
        logger.d(logTag, "saveInPersistence - Persistence max cache size has been reached, can't save record.")
        return OneResult.Error(message = "Persistence max cache size has been reached")
    }

    /**
     * Evicts records regardless of expiry, but only when the stored size has reached the start
     * threshold and keys are available.
     */
    private suspend fun clearPersistance(warnings: MutableList<String>) {
        logger.d(logTag, "clearPersistance - checking storedMb and keys.")
        val storedMb = persistence.storedMb()
        // If listing the keys fails, the list is treated as empty and no eviction happens.
        val allKeys = (persistence.allKeys() as? OneResult.Success)?.data ?: listOf()

        if (!shouldStartMemoryRelease(storedMb) || allKeys.isEmpty()) {
            logger.d(logTag, "clearPersistance - storedMb = $storedMb, and keys = $allKeys, no clear.")
            return
        }

        logger.d(logTag, "clearPersistance - storedMb = $storedMb, and keys = $allKeys, started clear.")
        var accumulatedReleases = 0f
        // Keys are visited in the order allKeys returns them, and each record is removed with
        // forceRemove set, whether or not it has expired.
        for (key in allKeys) {
            val releasedMb = removeFromPersistenceIfExpired(key, true, warnings)
            accumulatedReleases += releasedMb
            // The projection uses the size measured before the loop minus the summed record sizes;
            // storage is not measured again.
            if (shouldStopMemoryRelease(storedMb, accumulatedReleases)) {
                // memory released threshold reached
                break
            }
        }
        logger.d(logTag, "clearPersistance - done, releasedMb = $accumulatedReleases, +warnings: $warnings")
    }

    /**
     * Returns the sizeMb of the record it removed, or 0 when nothing was removed. The record is
     * read as Any because only its expiry and size are needed.
     */
    private suspend fun removeFromPersistenceIfExpired(key: String, forceRemove: Boolean, warnings: MutableList<String>): Float {
        var releasedMb = 0F

        // Keys from allKeys are passed straight to persistence without going through
        // keyTransformer.
        when (val record = persistence.get<Any>(key, Any::class.java)) {
            is OneResult.Success -> {
                logger.d(logTag, "removeFromPersistenceIfExpired - Record by key = $key is  present in persistence, trying to remove if expired or $forceRemove")

                if (forceRemove || record.data.checkExpired()) {
                    releasedMb = removeSelfFromPersistence(record.data, key, warnings)
                }
            }
            is OneResult.Error -> {
                // A record that cannot be read adds a warning and frees 0 MB, so eviction just
                // moves on to the next key.
                warnings.add("Record by key = $key was not found in persistence, can't be removed ${record.message}, exception: ${record.throwable}")
            }
        }
        logger.d(logTag, "removeFromPersistenceIfExpired - warnings: $warnings")
        return releasedMb
    }

    private suspend fun <T> removeSelfFromPersistence(
        record: CacheRecord<T>,
        key: String,
        warnings: MutableList<String>
    ): Float {
        var releasedMb = 0F
        logger.d(logTag, "removeFromPersistenceIfExpired - Record by key = $key should be removed")

        when (val removeResult = persistence.remove(key)) {
            is OneResult.Success -> {
                // Size counts as freed only after a successful remove, so failed removals do not
                // bring the eviction loop closer to stopping.
                releasedMb = record.sizeMb
                logger.d(logTag, "removeFromPersistenceIfExpired - Record by key = $key was removed from persistence")
            }
            is OneResult.Error -> {
                logger.d(logTag, "removeFromPersistenceIfExpired - Record by key = $key was not removed from persistence ${removeResult.message}, exception: ${removeResult.throwable}")
                warnings.add("Record by key = $key was not removed from persistence ")
            }
        }
        return releasedMb
    }

    /**
     * Sweeps every stored key and removes only the records that checkExpired marks as stale.
     */
    private suspend fun removeExpiredAllPersistence(): OneResult<Boolean> {
        var releasedMb: Float = 0F
        val warnings = mutableListOf<String>()
        when (val allKeysResult = persistence.allKeys()) {
            is OneResult.Success -> {
                allKeysResult.data.forEach { key ->
                    // remove from persistence if expired
                    releasedMb += removeFromPersistenceIfExpired(key, false, warnings)
                }
            }
            is OneResult.Error -> warnings.add("No keys were found in persistence.")
        }

        logger.d(logTag, "removeExpiredAllPersistence - Removed $releasedMb from persistence. warnings: $warnings")
        // Success depends on the summed freed size, not on a count of removals. If the removed
        // records' sizes add up to 0, this still returns Error.
        return if (releasedMb > 0) {
            OneResult.Success(true)
        } else {
            OneResult.Error(message = "No records were removed in persistence.")
        }.apply {
            this.warnings.addAll(warnings)
        }

    }

    /**
     * With maxCacheSizeMb = 100, eviction starts once storedMb is at least 95. For example, 96
     * qualifies and 94.9 does not.
     */
    private fun shouldStartMemoryRelease(storedMb: Float) = storedMb >= maxCacheSizeMb * PERCENTAGE_TO_START
    /**
     * With maxCacheSizeMb = 100 and 96 MB stored at the start, the loop stops once at least 26 MB
     * has been released, since 96 - 26 = 70.
     */
    private fun shouldStopMemoryRelease(storedMbWhenStarted: Float, releasedMb: Float) = storedMbWhenStarted - releasedMb <= maxCacheSizeMb * PERCENTAGE_TO_STOP
}

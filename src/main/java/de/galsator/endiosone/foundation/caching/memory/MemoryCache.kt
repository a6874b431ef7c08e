/*
 * Keeps cache records in a per-instance concurrent map keyed by string. Each operation except
 * allKeys wraps its work in try/catch and turns any exception into a logged OneResult.Error, so
 * callers get results rather than throws. A missing key on get or remove, and an empty map on
 * clear, also come back as OneResult.Error; only the message tells these apart from exceptions.
 */
package de.galsator.endiosone.foundation.caching.memory

import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import java.util.concurrent.ConcurrentHashMap

/**
 *  @property [recordsMap] ConcurrentHashMap that stores the data.
 *
 */

class MemoryCache(
    private val logger: OneLogger,
): Memory {

    private val logTag = MemoryCache::class.java.simpleName
    /**
     * Values are stored with a star projection so records of any payload type share one map, and
     * get hands them back cast to the caller's T.
     */
    private val recordsMap: MutableMap<String, CacheRecord<*>> = ConcurrentHashMap()

    /**
     * For function details check documentation in [Memory] interface class
     */
    override fun <T> get(key: String): OneResult<CacheRecord<T>> {
        val methodName = "get key=$key"
        return try {
            // A key that was never saved yields an Error with a message, never a Success holding
            // null.
            if (recordsMap[key] == null) {
                OneResult.Error(message = "No data by key = $key in memory")
            } else OneResult.Success(recordsMap[key] as CacheRecord<T>)
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
    }

    /**
     * For function details check documentation in [Memory] interface class
     */
    override fun <T> save(key: String, record: CacheRecord<T>): OneResult<Boolean> {
        val methodName = "save key=$key"
        return try {
            // A key made only of spaces makes require throw IllegalArgumentException, which the
            // catch below turns into an Error, so nothing is stored.
            require(key.isNotBlank())
            recordsMap[key] = record
            logger.d(
                MemoryCache::class.java.simpleName,
                "recordsMap size: ${recordsMap.size}"
            )
            OneResult.Success(true)
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
    }

    /**
     * For function details check documentation in [Memory] interface class
     */
    override fun allKeys(): Set<String> {
        // This is the map's live key view, so saves and removes made later show up in a set
        // already handed out.
        return recordsMap.keys
    }

    /**
     * For function details check documentation in [Memory] interface class
     */
    override fun remove(key: String): OneResult<Boolean> {
        val methodName = "remove key=$key"
        return try {
            // Removing a key that is not present is reported as an Error, not as Success(false).
            if (recordsMap.containsKey(key)) {
                recordsMap.remove(key)
                OneResult.Success(true)
            } else OneResult.Error(message = "No data by key = $key is present in memory.")
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
    }

    /**
     * For function details check documentation in [Memory] interface class
     */
    override fun clear(): OneResult<Boolean> {
        val methodName = "clear"
        return try {
            // Clearing a map that is already empty is reported as an Error rather than a Success.
            if (recordsMap.isNotEmpty()) {
                recordsMap.clear()
                OneResult.Success(true)
            } else OneResult.Error(message = "Nothing to clear, memory is empty.")
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
    }
}

/*
 * Stores cache records as JSON files in one directory, one file per key, behind the Persistence
 * interface. Every public operation runs its body through executeWithCacheOrLogError. That wrapper
 * moves work to the IO context, recreates the directory if needed, and turns any thrown exception
 * into a logged OneResult.Error. save and get build the same parameterized CacheRecord type for
 * jsonMapper and derive the same file name from the key. clear, allKeys and storedMb work on the
 * directory listing as a whole.
 */
package de.galsator.endiosone.foundation.caching.persistence

import de.galsator.endiosone.foundation.caching.domain.CacheRecord
import de.galsator.endiosone.foundation.caching.persistence.mapping.JsonMapper
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Type

/**
 * Default implementation of [Persistence] interface.
 * Operates with raw json as a [String] for storing, everything under the hood, have access to JSON
 *
 * @param cacheDirectory - provided directory to store local json
 * @property logger - for debug messages
 */
class DiskCache(
    val cacheDirectory: File,
    private val jsonMapper: JsonMapper,
    private val contextProvider: CoroutineContextProvider,
    private val logger: OneLogger
) : Persistence {
    private val logTag = DiskCache::class.java.simpleName

    init {
        checkCacheDirectory()
    }

    @Suppress("MagicNumber")
    companion object {
        /**
         * Maps a key to a file name so slashes do not create subpaths; for example "user/profile"
         * becomes "user_profile".
         */
        private fun fileKey(key: String) = key.replace("/", "_")

        private const val sizeKb = 1024
        /**
         * Bytes per megabyte (1024 × 1024), used to turn file lengths into megabyte figures.
         */
        private const val sizeMb = 1_048_576
    }

    /**
     * Creates the cache directory if it is missing and requires that it exists.
     */
    private fun checkCacheDirectory() {
        // mkdir creates only the last path segment. If the directory still is missing, require
        // throws: that escapes the constructor during init, but becomes an Error result inside the
        // wrapper.
        if (!cacheDirectory.exists()) cacheDirectory.mkdir()
        require(cacheDirectory.exists())
    }

    override suspend fun <T> save(key: String, record: CacheRecord<T>, entryType: Type): OneResult<Boolean> {
        return executeWithCacheOrLogError("save key=$key entryType=$entryType") {
            checkKey(key)
            val fileKey = fileKey(key)

            // Wraps entryType in CacheRecord so the mapper serializes the generic payload with its
            // concrete type; get builds the same type to read it back.
            val parameterizeType = jsonMapper.newParameterizedType(CacheRecord::class.java, entryType)
            val jsonString = jsonMapper.toJson(record, parameterizeType)

            val file = File(cacheDirectory, fileKey)

            // bufferedWriter replaces any earlier content for this key, and use closes the writer
            // even if writing fails.
            file.bufferedWriter()
                .use { out ->
                    out.write(jsonString)
                    out.flush()
                }

            if (file.exists()) OneResult.Success(true)
            else OneResult.Error(message = "File for key = $key was not created, not exists.")
        }
    }

    override suspend fun <T> get(key: String, entryType: Type): OneResult<CacheRecord<T>> {
        return executeWithCacheOrLogError("get key=$key entryType=$entryType") {
            checkKey(key)
            val fileKey = fileKey(key)

            val file = File(cacheDirectory, fileKey)

            val parameterizeType = jsonMapper.newParameterizedType(CacheRecord::class.java, entryType)
            // A null from the mapper becomes an Error result. The size is computed from the file
            // on disk, so a 524288-byte file gives sizeMb 0.5.
            val cacheRecord = jsonMapper.fromJson<CacheRecord<T>>(file, parameterizeType)?.let {
                it.sizeMb = file.length().toFloat() / sizeMb
                it
            }

            if (cacheRecord != null) {
                OneResult.Success(cacheRecord)
            } else {
                OneResult.Error(message = "No data by key = $key in persistence")
            }
        }
    }

    override suspend fun remove(key: String): OneResult<Boolean> {
        return executeWithCacheOrLogError("remove key=$key") {
            checkKey(key)
            val fileKey = fileKey(key)

            val file = File(cacheDirectory, fileKey)

            // A missing file and a failed delete both produce the same Error.
            if (file.exists() && file.delete()) {
                OneResult.Success(true)
            } else {
                OneResult.Error(message = "No data by key = $key in persistence")
            }
        }
    }

    private fun checkKey(key: String) {
        // The IllegalArgumentException thrown here is caught by the wrapper, so a blank key yields
        // an Error result, not a crash.
        require(key.isNotBlank()) { "Key is required to be not blank!" }
    }

    override suspend fun clear(): OneResult<Boolean> {
        return executeWithCacheOrLogError("clear") {
            // map runs eagerly, so every file is deleted before any checks the results. An empty
            // directory or a null listing yields false, and so an Error.
            val anyDeleted = cacheDirectory.listFiles()
                ?.map { it.delete() }
                ?.any { it }
                ?: false

            if (anyDeleted) {
                OneResult.Success(true)
            } else {
                OneResult.Error(message = "Nothing to clear, empty persistence")
            }
        }
    }

    override suspend fun allKeys(): OneResult<List<String>> {
        return executeWithCacheOrLogError("allKeys") {
            // Returns stored file names, meaning keys after slash replacement, and skips
            // subdirectories.
            val keys = cacheDirectory.listFiles()
                ?.filter { it.isFile }
                ?.map { it.name }
                ?: listOf()
            OneResult.Success(keys)
        }
    }

    override suspend fun storedMb(): Float {
        val result = executeWithCacheOrLogError("storedMb") {
            // Sums only regular files; for example, files totalling 1572864 bytes give 1.5.
            val diskSizeMb = cacheDirectory.listFiles()
                ?.sumOf { if (it.isFile) it.length() else 0L }
                ?.div(sizeMb.toFloat()) ?: 0f

            OneResult.Success(diskSizeMb)
        }
        // Any failure inside the wrapper is reported as 0 megabytes.
        return (result as? OneResult.Success<Float>)?.data ?: 0f
    }

    /**
     * Executing everything on threads pool for IO, gracefully
     * handling all exceptions and displaying log messages depending on that
     *
     * @param logMessage - a message to display depending on situation and which method is called
     * @param execute - main method body
     *
     * @return - standard result wrapper depending on success or error
     */
    private suspend inline fun <R> executeWithCacheOrLogError(
        logMessage: String = "",
        crossinline execute: () -> OneResult<R>
    ): OneResult<R> {
        return try {
            withContext(contextProvider.io()) {
                // Checking on every call means a directory deleted since construction is recreated
                // before the body runs.
                checkCacheDirectory()
                execute()
            }
        } catch (e: Exception) {
            // The stack trace goes to standard error through printStackTrace, while the Error
            // result keeps the exception and the call description.
            logger.d(logTag, "Execution failed for method, $logMessage. ${e.printStackTrace()}")
            OneResult.Error(exception = e, message = logMessage)
        }
    }
}

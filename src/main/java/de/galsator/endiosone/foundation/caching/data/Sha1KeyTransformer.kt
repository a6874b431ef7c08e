package de.galsator.endiosone.foundation.caching.data

import de.galsator.endiosone.foundation.caching.domain.KeyTransformer
import de.galsator.endiosone.foundation.caching.internal.HashUtils
import de.galsator.endiosone.foundation.logging.OneLogger

/**
 * Implementation of the [KeyTransformer] generating the SHA1 hash of the incoming key.
 */
class Sha1KeyTransformer(
    private val logger: OneLogger,
) : KeyTransformer {

    override fun transform(key: String): String {
        // The same key always yields the same hash, so save, get and remove find one entry.
        val hashKey = HashUtils.sha1(key)
        logger.d(String::class.java.simpleName, "transformed key = $key to hashKey = $hashKey")
        return hashKey
    }
}

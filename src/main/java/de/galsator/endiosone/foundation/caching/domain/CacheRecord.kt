package de.galsator.endiosone.foundation.caching.domain

/**
 * A cache record
 *
 * @param data associated data
 * @param lifeTimeMillis how long the cache data stays valid, 0 for never expiring
 * @param sourceType - where the data comes from
 * @param dateCached date when the data was cached. Initial as system current timestamp
 * @param sizeMb size of the data in mb
 */
data class CacheRecord<T>(
    val data: T? = null,
    val expirable : Boolean = true,
    val lifeTimeMillis: Long = 0,
    val sourceType: SourceType = SourceType.MEMORY,
    val dateCached: Long = System.currentTimeMillis()
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; transient keeps it out of JVM
     * serialization.
     */
    @Transient
    var sizeMb: Float = 0f
}

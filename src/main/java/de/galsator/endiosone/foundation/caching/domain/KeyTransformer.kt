package de.galsator.endiosone.foundation.caching.domain

/**
 * Used to transform a key String for caching into a key used for specific or underlying systems.
 */
interface KeyTransformer {
    /**
     * Must map the same key to the same output, or lookups miss earlier saves.
     */
    fun transform(key: String) : String
}

package de.galsator.endiosone.foundation.core.google

/**
 * @param apiKey required Google API key
 */
data class GoogleKeysInfo(
    val apiKey: String
)

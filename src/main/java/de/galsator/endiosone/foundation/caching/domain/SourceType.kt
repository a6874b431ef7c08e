/*
 * Enumerates where cached data comes from, each paired with a lowercase label.
 */
package de.galsator.endiosone.foundation.caching.domain

enum class SourceType(val type: String) {
    MEMORY("memory"),
    PERSISTENCE("persistence"),
    NETWORK("network")
}

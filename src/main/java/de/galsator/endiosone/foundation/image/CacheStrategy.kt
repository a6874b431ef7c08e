/*
 * Image disk caching choice; NONE makes setup disable the request's disk cache.
 */
package de.galsator.endiosone.foundation.image

enum class CacheStrategy {
    NONE,
    AUTO
}

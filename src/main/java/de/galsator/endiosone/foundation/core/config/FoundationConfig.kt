/*
 * Holds foundation debug switches; every flag defaults to false.
 */
package de.galsator.endiosone.foundation.core.config

data class FoundationConfig (
    val httpLogging: Boolean = false,
    val consoleLogging: Boolean = false,
    val showImageCacheIndicator: Boolean = false,
)

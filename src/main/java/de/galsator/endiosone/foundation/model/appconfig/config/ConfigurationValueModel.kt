/*
 * Holds one keyed configuration entry with an integer id; its value may be null.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class ConfigurationValueModel(
    val id: Int,
    val key: String,
    val value: String?,
)

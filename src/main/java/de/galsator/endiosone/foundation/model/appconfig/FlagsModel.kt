/*
 * Holds three on/off switches for login, registration and analytics.
 */
package de.galsator.endiosone.foundation.model.appconfig

data class FlagsModel(
    val loginAvailable: Boolean,
    val registerAvailable: Boolean,
    val analyticsAvailable: Boolean
)

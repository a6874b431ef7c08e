/*
 * Four side margins, all required since no field has a default.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

data class MarginModel(
    val top: Int,
    val right: Int,
    val bottom: Int,
    val left: Int,
)

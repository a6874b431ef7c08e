/*
 * Describes a font; every field defaults to an empty string or zero.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

data class FontModel(
    val id: Int = 0,
    val type: String = "",
    val url: String  = "",
    val name: String  = "",
    val applicationId: Int  = 0,
    val fontFamily: String  = ""
)

/*
 * Describes one checkbox with text, a required flag and an optional link given by url and urlText.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class OverlayCheckboxModel(
    val id: Int,
    val text: String,
    val required: Boolean,
    val url: String?,
    val urlText: String?,
)

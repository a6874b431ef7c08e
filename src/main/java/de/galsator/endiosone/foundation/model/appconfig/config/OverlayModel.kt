/*
 * Describes an overlay with text, an image, its checkboxes and an optional link, plus an order and
 * a count.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class OverlayModel(
    val buttonText: String,
    val checkboxes: List<OverlayCheckboxModel>,
    val description: String,
    val displayOrder: Int,
    val id: Int,
    val image: String,
    val name: String,
    val showCount: Int,
    val timestampFrom: Long?,
    val timestampTo: Long?,
    val url: String?,
    val urlText: String?,
)

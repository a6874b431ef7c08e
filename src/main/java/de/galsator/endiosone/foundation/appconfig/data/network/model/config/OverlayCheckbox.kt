package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

/**
 * The OverlayCheckbox class is used to provide checkboxes within an overlay menu.
 *
 * @param id The identifier of the checkbox
 * @param text The text that will be displayed next to the checkbox
 * @param required Whether the checkbox is required
 * @param url Optional url of the checkbox
 * @param urlText Optional text for the url
 *
 * @see Overlay
 */
data class OverlayCheckbox(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("required")
    val required: Boolean?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("urlText")
    val urlText: String?
)

/*
 * Models one overlay parsed from the configuration JSON, carrying its text, image, optional link
 * with its label, checkboxes and display rules.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

/**
 * displayOrder, showCount and both timestamps are numeric but nullable, so code that orders or
 * filters overlays must handle absent values; checkbox list elements may also be null.
 */
data class Overlay(
    @SerializedName("buttonText")
    val buttonText: String?,
    @SerializedName("checkboxes")
    val checkboxes: List<OverlayCheckbox?>?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("displayOrder")
    val displayOrder: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("showCount")
    val showCount: Int?,
    @SerializedName("timestampFrom")
    val timestampFrom: Long?,
    @SerializedName("timestampTo")
    val timestampTo: Long?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("urlText")
    val urlText: String?
)

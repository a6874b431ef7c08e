/*
 * Holds the style block of the app configuration as Gson reads it from network JSON, nesting
 * Border, Text, Tile, TabBar and MediaObject values. Every property is nullable, so a key missing
 * from the JSON stays null and each caller must pick its own fallback.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.MediaObject

/**
 * Colors stay raw strings; nothing here parses or checks them.
 */
data class Style(
    val id: Int?,
    @SerializedName("navBarBackgroundColor") val navBarBackgroundColor: String?,
    @SerializedName("backgroundImageURL") val backgroundImageURL: String?,
    @SerializedName("backgroundMedia") val backgroundMedia: MediaObject?,
    @SerializedName("backgroundColors") val backgroundColors: List<String>?,
    @SerializedName("primaryColor") val primaryColor: String?,
    @SerializedName("secondaryColor") val secondaryColor: String?,
    @SerializedName("tertiaryColor") val tertiaryColor: String?,
    @SerializedName("shadowColor") val shadowColor: String?,
    @SerializedName("border") val border: Border?,
    @SerializedName("cornerRadius") val cornerRadius: Int?,
    @SerializedName("texts") val texts: List<Text>?,
    @SerializedName("tile") val tile: Tile?,
    @SerializedName("tabBar") val tabBar: TabBar?
)

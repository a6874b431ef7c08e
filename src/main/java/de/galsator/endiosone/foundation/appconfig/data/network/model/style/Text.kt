/*
 * Holds the styling for one kind of text, named by the type string; Style keeps a list of these,
 * so a lookup by type searches that list.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class Text(
    @SerializedName("type") val type: String?,
    @SerializedName("size") val size: Int?,
    @SerializedName("color") val color: String?,
    @SerializedName("margin") val margin: Margin?,
    @SerializedName("kerning") val kerning: Int?,
    @SerializedName("lineSpacing") val lineSpacing: Int?,
    @SerializedName("font") val font: Font?
)

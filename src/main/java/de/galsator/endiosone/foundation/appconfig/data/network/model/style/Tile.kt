/*
 * Holds tile styling from the configuration JSON: spacing, a Border and background colors, each
 * null when its key is absent.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class Tile(
    @SerializedName("id") val id: Int?,
    @SerializedName("spacing") val spacing: Int?,
    @SerializedName("border") val border: Border?,
    @SerializedName("backgroundColors") val backgroundColors: List<String>?
)

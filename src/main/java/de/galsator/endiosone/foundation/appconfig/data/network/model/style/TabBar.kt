/*
 * Holds tab bar styling from the configuration JSON: a Font, a size, active and inactive colors
 * and background colors, all nullable.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class TabBar(
    @SerializedName("id") val id: Int?,
    @SerializedName("font") val font: Font?,
    @SerializedName("size") val size: Int?,
    @SerializedName("activeColor") val activeColor: String?,
    @SerializedName("inactiveColor") val inactiveColor: String?,
    @SerializedName("backgroundColors") val backgroundColors: List<String>?
)

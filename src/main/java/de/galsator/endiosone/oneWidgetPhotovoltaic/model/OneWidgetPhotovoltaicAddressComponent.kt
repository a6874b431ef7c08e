/*
 * Gson-mapped address part whose snake_case JSON keys long_name, short_name and types fill these
 * fields.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import com.google.gson.annotations.SerializedName

data class OneWidgetPhotovoltaicAddressComponent(
    @SerializedName("long_name") val longName: String,
    @SerializedName("short_name") val shortName: String,
    @SerializedName("types") val types: List<String>,
)

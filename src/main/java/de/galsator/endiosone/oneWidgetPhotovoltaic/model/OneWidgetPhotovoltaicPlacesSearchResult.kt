package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import com.google.gson.annotations.SerializedName

/**
 * One place of the geocoding reply with its address parts.
 */
data class OneWidgetPhotovoltaicPlacesSearchResult(
    @SerializedName("address_components") val addressComponents: List<OneWidgetPhotovoltaicAddressComponent>,
    @SerializedName("formatted_address") val formattedAddress: String
)

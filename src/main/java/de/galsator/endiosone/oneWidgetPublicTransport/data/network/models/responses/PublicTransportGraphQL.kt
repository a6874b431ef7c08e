/*
 * Gson maps the response's select array onto SelectItem entries; absent means null.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

data class PublicTransportGraphQL(
    @SerializedName("select") val select: List<SelectItem>? = null
)

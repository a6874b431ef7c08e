/*
 * Gson-mapped response wrapper whose optional PublicTransports field defaults to null.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

data class TransportData (
    @SerializedName("PublicTransports") val publicTransports : PublicTransportGraphQL? = null
)

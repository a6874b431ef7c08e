/*
 * Holds the supported point type names, an empty list by default.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

data class SupportedPointTypesResponse(
    val supportedTypes: List<String> = emptyList()
)

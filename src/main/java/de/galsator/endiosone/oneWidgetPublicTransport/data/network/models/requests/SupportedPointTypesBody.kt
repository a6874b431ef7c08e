/*
 * Request body that names only the GET_SUPPORTED_POINT_TYPES operation, which is also its default.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class SupportedPointTypesBody (
    val operation: String = "GET_SUPPORTED_POINT_TYPES"
) {
    override fun toString(): String {
        return "SupportedPointTypesBody(operation=$operation)"
    }
}

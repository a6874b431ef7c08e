/*
 * The connection request body, tagged CONNECTION. It keeps the default data class toString.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class ConnectionBody(
    val operation: String = "CONNECTION",
    var connectionPostRequest: ConnectionPostRequest? = null
)

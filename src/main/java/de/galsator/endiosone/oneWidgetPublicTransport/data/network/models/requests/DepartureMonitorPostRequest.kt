/*
 * Wraps the id for a departure monitor request. toString returns the id alone.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class DepartureMonitorPostRequest(
    val id: String
) {
    override fun toString(): String {
        return id
    }
}

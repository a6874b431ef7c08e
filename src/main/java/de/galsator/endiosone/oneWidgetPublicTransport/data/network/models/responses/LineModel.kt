/*
 * Holds a single line name; it has no parcelling or emptiness check.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

data class LineModel(
    val name: String = ""
)

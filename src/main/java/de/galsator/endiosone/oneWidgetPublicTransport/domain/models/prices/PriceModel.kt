/*
 * One price entry pairing a title with its price, both kept as plain text.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.models.prices

data class PriceModel(
    val title: String = "",
    val price: String = ""
)

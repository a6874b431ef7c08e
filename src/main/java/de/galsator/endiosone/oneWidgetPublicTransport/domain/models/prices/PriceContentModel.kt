/*
 * Holds a read-only list of prices that defaults to empty.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.models.prices

data class PriceContentModel(
    val prices: List<PriceModel> = emptyList(),
){

}

/*
 * Request body pairing a query string with optional query parameters.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub

data class OneWidgetPharmaciesQueryBody(
    val query: String = "",
    val queryParams: String?
)

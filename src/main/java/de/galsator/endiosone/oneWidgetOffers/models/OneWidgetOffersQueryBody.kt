package de.galsator.endiosone.oneWidgetOffers.models

/**
 * Body of the offers query.
 */
data class OneWidgetOffersQueryBody(var query: String = "")

/*
 * Response model holding just one message string.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.response

data class ConsumptionEditResponse(val message: String)

/*
 * Response model with a nullable user ID and delivery addresses that default to an empty list.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.response

import de.galsator.one.erpconnector.responses.Address

data class ConsumptionResponse(val userId: String?, val deliveryAddresses: List<Address> = listOf())

/*
 * Groups per-contract consumption results and reports itself empty exactly when no contract
 * entries are present.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class ConsumptionModel(
    val consumptionByContracts: List<ConsumptionByContractModel> = emptyList()
) : Emptyable {

    override fun isEmpty() = consumptionByContracts.isEmpty()
}

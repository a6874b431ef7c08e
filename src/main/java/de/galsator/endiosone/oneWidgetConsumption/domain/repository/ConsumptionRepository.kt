/*
 * Contract for reading and editing a widget's consumption details.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.EditConsumptionModel

interface ConsumptionRepository {

    /**
     * Both calls suspend, pass the caller's mock flag through unchanged, and report success or
     * failure inside DomainResult rather than by throwing.
     */
    suspend fun editConsumptionDetails(editConsumptionModel: EditConsumptionModel, mock: Boolean): DomainResult<Boolean>

    suspend fun getConsumptionDetails(widgetId: Long, mock: Boolean): DomainResult<ConsumptionModel>
}

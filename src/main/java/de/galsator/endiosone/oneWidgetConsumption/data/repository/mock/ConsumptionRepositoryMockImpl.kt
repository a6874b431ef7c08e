/*
 * Serves fixed consumption data through ConsumptionRepository without any network call. Reading
 * details always succeeds with the shared mockConsumptionModel, and editing always reports
 * success.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.repository.mock

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.EditConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ConsumptionRepository

class ConsumptionRepositoryMockImpl : ConsumptionRepository {

    /**
     * Ignores widgetId and mock, so every widget gets the same four-contract model instance.
     */
    override suspend fun getConsumptionDetails(
        widgetId: Long,
        mock: Boolean
    ): DomainResult<ConsumptionModel> {
        return DomainResult.Success(mockConsumptionModel)
    }

    /**
     * Nothing is stored, so a later read still returns the unchanged data.
     */
    override suspend fun editConsumptionDetails(
        editConsumptionModel: EditConsumptionModel,
        mock: Boolean

    ): DomainResult<Boolean> {
        return DomainResult.Success(true)
    }
}

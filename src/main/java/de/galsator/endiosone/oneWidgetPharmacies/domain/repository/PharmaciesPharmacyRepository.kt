package de.galsator.endiosone.oneWidgetPharmacies.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesContenthubModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesQueryBody

/**
 * General interface for pharmacies repository
 */
interface PharmaciesPharmacyRepository {

    /**
     * Retrieves a list of pharmacies
     * @param body about the location to search
     * @return domain result with pharmacy data
     */
    suspend fun getPharmaciesModel(body: OneWidgetPharmaciesQueryBody): DomainResult<OneWidgetPharmaciesContenthubModel>
}

package de.galsator.endiosone.oneWidgetPharmacies.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.emergency.OneWidgetPharmaciesEmergencyContentModel

/**
 * General repository to get pharmacies emergency service from any server
 */
interface PharmaciesEmergencyRepository {

    /**
     * Retrieves a list of pharmacies on emergency service at the given url
     * @param url to request
     * @return domain result of pharmacies
     */
    suspend fun getEmergenciesModel(url: String): DomainResult<OneWidgetPharmaciesEmergencyContentModel>
}

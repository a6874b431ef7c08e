package de.galsator.endiosone.oneWidgetPharmacies.data.network

import de.galsator.endiosone.oneWidgetPharmacies.domain.models.emergency.OneWidgetPharmaciesEmergencyContentModel

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface OneWidgetPharmaciesEmergencyAPI {

    /**
     * suspend function for pharmacies emergencies
     * @param url which is our url to call
     */
    @GET
    suspend fun getEmergencies(@Url url: String): Response<OneWidgetPharmaciesEmergencyContentModel>
}

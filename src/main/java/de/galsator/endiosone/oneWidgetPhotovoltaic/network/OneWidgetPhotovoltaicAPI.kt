/*
 * Declares the Retrofit endpoints for the photovoltaic widget: a calculation, a contact submission
 * and a photo upload. All three are POSTs on relative paths resolved against the client's base
 * URL. Each one suspends and returns the raw Response, so HTTP error codes arrive as values for
 * the caller to check rather than as exceptions.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network

import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculationRequest
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculationResponse
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicContactRequest
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicContactResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface OneWidgetPhotovoltaicAPI {
    @Headers("Content-Type: application/json")
    @POST("v1/mandanten/trier/edprojekte/calculate")
    suspend fun calculate(
        @Body calculationRequest: OneWidgetPhotovoltaicCalculationRequest
    ): Response<OneWidgetPhotovoltaicCalculationResponse>

    @Headers("Content-Type: application/json")
    @POST("v1/mandanten/trier/edprojekte")
    suspend fun sendContactData(
        @Body calculationRequest: OneWidgetPhotovoltaicContactRequest
    ): Response<OneWidgetPhotovoltaicContactResponse>

    @Multipart
    @POST("v1/mandanten/trier/projekte/{projectId}/qualifikation/{typeId}/fileupload")
    suspend fun uploadPhoto(
        @Path("projectId") projectId: Int,
        @Path("typeId") typeId: Int,
        @Part file: MultipartBody.Part
    ): Response<Any>
}

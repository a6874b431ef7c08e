/*
 * Defines the domain-level contract over the three photovoltaic calls. It takes model objects
 * instead of request bodies and wraps each outcome in DomainResult, so callers never handle
 * Retrofit Response types.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculation
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculationResponse
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicContactResponse
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicUser

import okhttp3.MultipartBody

interface OneWidgetPhotovoltaicRepository {
    suspend fun calculate(
        calculation: OneWidgetPhotovoltaicCalculation
    ): DomainResult<OneWidgetPhotovoltaicCalculationResponse>

    /**
     * The contact endpoint takes a single request body, so an implementation has to combine
     * project, user and productId into it.
     */
    suspend fun sendContactData(project: OneWidgetPhotovoltaicProject, user: OneWidgetPhotovoltaicUser, productId: String): DomainResult<OneWidgetPhotovoltaicContactResponse>

    suspend fun uploadPhoto(projectId: Int, typeId: Int, file: MultipartBody.Part): DomainResult<Any>
}

/*
 * Runs each photovoltaic API call on the IO context and returns its DomainResult from executeSafe.
 * Calculation and contact methods first wrap their inputs in request objects; photo upload
 * forwards its arguments unchanged. The API arrives through the constructor, but the context
 * provider is resolved lazily from Koin, so Koin must be started before any method runs.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculation
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculationRequest
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculationResponse
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicContactRequest
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicContactResponse
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicUser

import org.koin.core.KoinComponent
import org.koin.core.inject

import kotlinx.coroutines.withContext

import okhttp3.MultipartBody

class OneWidgetPhotovoltaicWebRepository(internal val photovoltaicApi: OneWidgetPhotovoltaicAPI) :
    OneWidgetPhotovoltaicRepository, KoinComponent {

    /**
     * Resolved on first access, not at construction.
     */
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * The calculation model is wrapped in a request object before the API call.
     */
    override suspend fun calculate(calculation: OneWidgetPhotovoltaicCalculation): DomainResult<OneWidgetPhotovoltaicCalculationResponse> = withContext(contextProvider.io()) {
        return@withContext executeSafe { photovoltaicApi.calculate(
            OneWidgetPhotovoltaicCalculationRequest(calculation)
        ) }
    }

    /**
     * Project and type ids are passed through as given. The result is typed Any, so callers get no
     * typed body.
     */
    override suspend fun uploadPhoto(projectId: Int, typeId: Int, file: MultipartBody.Part): DomainResult<Any> = withContext(contextProvider.io()) {
        return@withContext executeSafe { photovoltaicApi.uploadPhoto(projectId, typeId, file) }
    }

    /**
     * Project, user and product id are sent together as one request.
     */
    override suspend fun sendContactData(
        project: OneWidgetPhotovoltaicProject,
        user: OneWidgetPhotovoltaicUser,
        productId: String
    ): DomainResult<OneWidgetPhotovoltaicContactResponse> = withContext(contextProvider.io()) {
        return@withContext executeSafe { photovoltaicApi.sendContactData(
            OneWidgetPhotovoltaicContactRequest(project, user, productId)
        ) }
    }
}

/*
 * Implements the repository over the Retrofit API, turning each response into a DomainResult and
 * any thrown exception into a domain error. The API client is obtained from a OneIOService
 * resolved from Koin's root scope.
 */
package de.galsator.endiosone.foundation.widgetsettings.internal

import de.galsator.endiosone.foundation.core.exception.OneException
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.result.asDomainError
import de.galsator.endiosone.foundation.network.result.asDomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.KoinComponent

internal class WidgetSettingsRepositoryImpl : WidgetSettingsRepository, KoinComponent {

    private val koinRootScope = getKoin().rootScope

    private val ioService: OneIOService by lazy {
        koinRootScope.get<OneIOService>()
    }

    /**
     * Initialized at construction, which forces the lazy ioService right away, so OneIOService
     * must already be registered in the root scope when this class is created.
     */
    private val api: WidgetSettingsAPI = ioService.galsatorClient(WidgetSettingsAPI::class.java)

    override suspend fun updateWidgetSettings(widgetId: Long, settingsJson: String): DomainResult<Unit> {
        return try {
            val body = createJsonRequestBody(settingsJson)
            api.updateWidgetSettings(widgetId, body).asDomainResult()
        } catch (ex: Exception) {
            OneException("Failed to save widget settings").asDomainError(ex.message)
        }
    }

    override suspend fun getWidgetSettings(widgetId: Long): DomainResult<String> {
        return try {
            api.getWidgetSettings(widgetId).asDomainResult()
        } catch (ex: Exception) {
            OneException("Failed to get widget settings").asDomainError(ex.message)
        }
    }

    private fun createJsonRequestBody(json: String): RequestBody {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        return json.toRequestBody(mediaType)
    }

}

/*
 * Fetches help content from the content hub and returns it as a DomainResult of HelpModel. Each
 * getHelp call moves onto the injected IO context, calls the lazily built client, and hands the
 * HelpResponse to executeSafe together with its mapper.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.api.ContentHubApi
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.mapping.mapToModel
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetProfilePremium.domain.model.HelpModel
import de.galsator.endiosone.oneWidgetProfilePremium.domain.repository.ContentHubRepository
import de.galsator.one.contenthublibrary.help.HelpResponse

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class ContentHubRepositoryImpl : ContentHubRepository, KoinComponent {
    /**
     * Koin's inject() delegate resolves the provider on first access, not at construction.
     */
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * Built on first getHelp call, so NetworkComponent.ioService is read only then.
     */
    private val client by lazy { NetworkComponent.ioService.contentHubClient(ContentHubApi::class.java) }

    /**
     * Runs the request on the provider's IO context rather than the caller's dispatcher.
     */
    override suspend fun getHelp(request: HelpRequest): DomainResult<HelpModel> = withContext(contextProvider.io()) {
        // executeSafe receives HelpResponse::mapToModel as the mapper for the client's response.
        return@withContext executeSafe(HelpResponse::mapToModel) {
            client.getHelp(request)
        }
    }
}

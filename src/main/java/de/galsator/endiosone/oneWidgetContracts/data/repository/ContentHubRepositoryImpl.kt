/*
 * Fetches help content from the content hub API on an IO context and returns it as a DomainResult
 * of HelpModel; both the Koin-injected context provider and the API client are resolved only when
 * getHelp first uses them.
 */
package de.galsator.endiosone.oneWidgetContracts.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetContracts.data.network.api.ContentHubApi
import de.galsator.endiosone.oneWidgetContracts.data.network.model.mapping.mapToModel
import de.galsator.endiosone.oneWidgetContracts.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetContracts.domain.model.HelpModel
import de.galsator.endiosone.oneWidgetContracts.domain.repository.ContentHubRepository
import de.galsator.one.contenthublibrary.help.HelpResponse
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ContentHubRepositoryImpl : ContentHubRepository, KoinComponent {

    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * Built on first access, so NetworkComponent.ioService must be set up before getHelp first
     * reaches the client.
     */
    private val client: ContentHubApi by lazy {
        NetworkComponent.ioService.contentHubClient(ContentHubApi::class.java)
    }

    override suspend fun getHelp(request: HelpRequest): DomainResult<HelpModel> {
        // Switching to the provider's IO context keeps the network call off the caller's coroutine
        // context.
        return withContext(contextProvider.io()) {
            // Runs the API call and maps the response to the domain model
            executeSafe(HelpResponse::mapToModel) { client.getHelp(request) }
        }
    }
}

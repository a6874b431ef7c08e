/*
 * Fetches help content from the content hub and turns the response into a domain help model. The
 * API client is built from the shared network component, and the coroutine context provider is
 * injected through Koin. getHelp switches to the I/O context, then hands the request call and
 * HelpResponse.mapToModel to executeSafe, whose DomainResult it returns.
 */
package de.galsator.endiosone.oneWidgetInvoices.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetInvoices.data.network.api.ContentHubApi
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.mapping.mapToModel
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetInvoices.domain.model.HelpModel
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.ContentHubRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class ContentHubRepositoryImpl : ContentHubRepository, KoinComponent {

    private val contextProvider: CoroutineContextProvider by inject()
    /**
     * Built on first access rather than when the repository is constructed.
     */
    private val client: ContentHubApi by lazy {
        NetworkComponent
            .ioService
            .contentHubClient(ContentHubApi::class.java)
    }

    override suspend fun getHelp(
        request: HelpRequest
    ): DomainResult<HelpModel> =
        withContext(contextProvider.io()) {
            executeSafe(
                HelpResponse::mapToModel,
                { client.getHelp(request) }
            )
        }
}

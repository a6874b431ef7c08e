/*
 * Fetches and edits premium profile data over the network for the domain layer and returns each
 * result as a DomainResult. Koin injects a coroutine context provider and an IO service, and the
 * API client is built from that service. Both calls switch to the IO context, pass the mock flag
 * straight to the API and run the request inside executeSafe.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.repository

import android.util.Log
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.api.ProfilePremiumAPI
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.body.ProfilePremiumEditBody
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumEditResponse
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumResponse
import de.galsator.endiosone.oneWidgetProfilePremium.domain.repository.ProfilePremiumRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ProfilePremiumRepositoryImpl : ProfilePremiumRepository, KoinComponent {
    private val coroutineContextProvider: CoroutineContextProvider by inject()

    private val ioService: OneIOService by inject()

    /**
     * Built on first access from ioService and then reused for every later request.
     */
    internal val client: ProfilePremiumAPI by lazy {
        ioService.galsatorClient(ProfilePremiumAPI::class.java)
    }

    override suspend fun getData(mock: Boolean): DomainResult<ProfilePremiumResponse> {
        Log.d(ProfilePremiumRepositoryImpl::class.java.simpleName, "getData")
        // The request runs on the context from io(), not the caller's, and the value from
        // executeSafe is returned as the result.
        return withContext(coroutineContextProvider.io()) { executeSafe { client.getData(mock) } }
    }

    /**
     * Unlike getData, nothing is logged here, and body and mock reach the API unchanged.
     */
    override suspend fun editData(body: ProfilePremiumEditBody, mock: Boolean): DomainResult<ProfilePremiumEditResponse> =
        withContext(coroutineContextProvider.io()) {
            executeSafe {
                client.editData(body = body, mock = mock)
            }
        }

}

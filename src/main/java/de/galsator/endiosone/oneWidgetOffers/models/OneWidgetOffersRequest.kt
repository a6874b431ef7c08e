/*
 * Wraps one offers query as a suspendable request whose invoke hands it to the Koin-injected
 * repository's getAllOffers and returns that DomainResult unchanged.
 */
package de.galsator.endiosone.oneWidgetOffers.models

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersOverviewResponse
import de.galsator.endiosone.oneWidgetOffers.network.OneWidgetOffersRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetOffersRequest(private val query: OneWidgetOffersQueryBody) : SuspendFunc<OneWidgetOffersOverviewResponse>, KoinComponent {

    /**
     * Resolved lazily on first access, so Koin must hold a repository definition before invoke
     * runs.
     */
    private val repository: OneWidgetOffersRepository by inject()

    override suspend fun invoke(): DomainResult<OneWidgetOffersOverviewResponse> {
        return repository.getAllOffers(query)
    }
}

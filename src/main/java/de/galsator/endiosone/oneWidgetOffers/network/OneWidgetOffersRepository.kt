/*
 * Defines the offers data source used above the network layer: each call takes a query body and
 * returns a DomainResult wrapping the overview response instead of a raw HTTP response.
 */
package de.galsator.endiosone.oneWidgetOffers.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersOverviewResponse

interface OneWidgetOffersRepository {

    suspend fun getAllOffers(query: OneWidgetOffersQueryBody): DomainResult<OneWidgetOffersOverviewResponse>

    suspend fun getAllCategories(query: OneWidgetOffersQueryBody): DomainResult<OneWidgetOffersOverviewResponse>

}

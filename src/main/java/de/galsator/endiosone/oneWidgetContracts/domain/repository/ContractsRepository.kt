/*
 * Suspending contract that loads contract data as a Product wrapped in a DomainResult, given a
 * mock flag.
 */
package de.galsator.endiosone.oneWidgetContracts.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetContracts.data.network.model.response.Product

interface ContractsRepository {
    suspend fun getData(mock: Boolean): DomainResult<Product>
}

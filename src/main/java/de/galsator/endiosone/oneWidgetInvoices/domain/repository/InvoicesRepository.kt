package de.galsator.endiosone.oneWidgetInvoices.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.response.Product

/**
 * Contract for loading invoices product data, where the flag asks for mock data.
 */
interface InvoicesRepository {
  suspend fun getData(mock: Boolean): DomainResult<Product>
}

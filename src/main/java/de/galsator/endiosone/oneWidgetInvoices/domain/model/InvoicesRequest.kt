/*
 * Fetches the invoices product data for one widget, passing the repository the mock flag from the
 * tile configuration stored under the widget's id. The repository and tile data container come
 * from Koin. The configuration is read on the first invoke, not at construction.
 */
package de.galsator.endiosone.oneWidgetInvoices.domain.model

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetInvoices.config.InvoicesConfigValues
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.response.Product
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.InvoicesRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class InvoicesRequest(
  val widgetId: Long,
) : SuspendFunc<Product>, KoinComponent {

  private val repository: InvoicesRepository by inject()
  private val tileDataContainer: TileDataContainer by inject()
  /**
   * Lazy, so the lookup runs on first access; if no tile data exists for widgetId, that first
   * invoke throws IllegalStateException.
   */
  private val tileWidgetConfig: InvoicesConfigValues by lazy {
    InvoicesConfigValues(
      tileDataContainer.findTileData(widgetId) ?: throw java.lang.IllegalStateException(
        "InvoicesConfigValues are not registered for unknown reason."
      )
    )
  }

  override suspend fun invoke(): DomainResult<Product> = repository.getData(tileWidgetConfig.mock)
}

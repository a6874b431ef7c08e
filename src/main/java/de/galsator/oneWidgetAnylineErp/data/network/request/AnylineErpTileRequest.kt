/*
 * Loads the address list for one widget tile. When invoked, it reads the widget's stored tile data
 * and wraps it as config values. It then asks the repository bound under the network qualifier for
 * addresses, passing the config's mock flag. Both dependencies come lazily from Koin's root scope,
 * so they resolve on first use.
 */
package de.galsator.oneWidgetAnylineErp.data.network.request

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import de.galsator.oneWidgetAnylineErp.ui.config.AnylineErpConfigValues
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named

class AnylineErpTileRequest(
    widgetId: Long
) : SuspendFunc<List<AddressModel>>, KoinComponent {

    private val repository: AnylineErpRepository by getKoin().rootScope.inject(
        qualifier = named("AnylineErp-Network")
    )

    private val tileDataContainer: TileDataContainer by getKoin().rootScope.inject()

    /**
     * Resolved once, on first access. If no tile data exists for widgetId, this throws
     * IllegalStateException, so invoke throws instead of returning a DomainResult.
     */
    val widgetConfigValues: AnylineErpConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.run(::AnylineErpConfigValues)
            ?: error("AnylineErpConfigValues is not found, widgetId is unknown.")
    }

    override suspend operator fun invoke(): DomainResult<List<AddressModel>> = this.repository.getAddresses(
        mock = this.widgetConfigValues.mock
    )
}

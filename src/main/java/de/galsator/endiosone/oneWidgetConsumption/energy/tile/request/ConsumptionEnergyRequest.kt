/*
 * Fetches consumption details for one widget as a suspend call: the request keeps the widget id,
 * gets its repository (the "Consumption-Network" binding) and the tile data container from Koin,
 * and on invoke passes the widget's mock setting from its tile configuration to the repository.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.tile.request

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ConsumptionRepository
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class ConsumptionEnergyRequest(private val widgetId: Long) : SuspendFunc<ConsumptionModel>, KoinComponent {

    private val repository: ConsumptionRepository by inject(qualifier = named("Consumption-Network"))

    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Built on first access, which happens in invoke; if the container holds no tile data for
     * widgetId, error() throws IllegalStateException, so the call throws instead of returning a
     * DomainResult.
     */
    internal val tileWidgetConfig: ConsumptionConfigValues by lazy {
        ConsumptionConfigValues(
            tileDataContainer.findTileData(widgetId)
                ?: error("ConsumptionConfigValues are not registered for unknown reason.")
        )
    }

    override suspend fun invoke(): DomainResult<ConsumptionModel> {
        return repository.getConsumptionDetails(widgetId, tileWidgetConfig.mock)
    }

}

/*
 * Shows one consumption tile with a chart. Construction loads the feature's Koin modules and shows
 * the configured title. requestData queues a ConsumptionEnergyRequest for the tile's widgetId.
 * bind takes the ConsumptionModel, draws its first contract's current-year and last-year meter
 * readings, and makes the tile open the overview. Chart colours come from the theme and from the
 * tile configuration, which is read lazily from TileDataContainer.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.tile.viewholder

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.TextView

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.tile.request.ConsumptionEnergyRequest
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.koinModules
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.utils.toChartPoints
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.ChartView
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.TextValues

import org.koin.core.inject
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class ChartTileViewHolder(
    itemView: TileView,
    tileData: TileData,
    val openOverview: (Context) -> Unit,
) : TileViewHolder(itemView, tileData), KoinComponent {

    /**
     * Both views must exist in the tile layout; assigning a missing view to these non-null
     * properties throws at construction.
     */
    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    private val chartView: ChartView = itemView.findViewById(R.id.chartView)

    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Lazy, so it is first read in setDataToView; missing tile data for widgetId makes error()
     * throw IllegalStateException there.
     */
    internal val tileWidgetConfig: ConsumptionConfigValues by lazy {
        ConsumptionConfigValues(
            tileDataContainer.findTileData(widgetId)
                ?: error("ConsumptionConfigValues are not registered for unknown reason.")
        )
    }

    /**
     * Injected properties resolve lazily, so anything first read after this block resolves against
     * the modules loaded here.
     */
    init {
        // Replace any previously loaded modules of this feature with fresh ones
        val module = koinModules(itemView.context.applicationContext as Application)
        unloadKoinModules(module)
        loadKoinModules(module)
        // Sets the title before any data arrives; setDataToView sets it again on each bind.
        tileData.configValue("title")?.let {
            titleTextView.text = it
        }
    }

    /**
     * Each call builds a new request object, so every refresh gets its own request for the same
     * widgetId.
     */
    override fun requestData(requester: DataRequester) {
        Log.d(this::class.java.simpleName, "requestData")
        val request = ConsumptionEnergyRequest(widgetId)
        Log.d(this::class.java.simpleName, "request: $request")
        requester.enqueue(request)
    }

    /**
     * Only the first contract is drawn; if data is not a ConsumptionModel or has no contracts, the
     * chart keeps its previous content, but the click listener is still set.
     */
    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        Log.d(this::class.java.simpleName, "bind data: ${result.data}")
        (result.data as? ConsumptionModel)?.consumptionByContracts?.firstOrNull()?.let { setDataToView(it) }
        // Set on every bind, each time replacing the previous listener.
        itemView.setOnClickListener {
            openOverview.invoke(itemView.context)
        }
    }

    private fun setDataToView(consumption: ConsumptionByContractModel) {
        chartView.showPreviousChart = true
        tileData.configValue("title")?.let {
            titleTextView.text = it
        }
        // For example, predicted 1200 against paid 1000 gives 1.2 if both are floating-point
        // values.
        val ratio = (consumption.predicted / consumption.paid).toFloat()
        // The current year uses the theme's primary colour, the previous year uses the configured
        // colour, and the ratio is passed with the alarm colour. Both series are converted with
        // the paid amount.
        chartView.set(
            ThemeComponent.commonColors.primary,
            consumption.meterReadingsCurrentYear.toChartPoints(consumption.paid),
            tileWidgetConfig.colorSettings.previousYearColor,
            consumption.meterReadingsLastYear.toChartPoints(consumption.paid),
            tileWidgetConfig.colorSettings.alarmColor,
            ratio,
            TextValues.formatPayment(consumption.paymentValue),
        )
        // Runs after set, so it measures with the values just passed in.
        chartView.measureComponents()
    }
}

/*
 * Provides the report configuration for one widget id, taking stored tile data from Koin's root
 * scope only when it is first read.
 */
package de.galsator.endiosone.oneWidgetReport.ui

import androidx.lifecycle.ViewModel

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues

import org.koin.core.KoinComponent

class MainViewModel(val widgetId: Long) : ViewModel(), KoinComponent {

    private val rootScope = getKoin().rootScope

    private val tileDataContainer: TileDataContainer by lazy { rootScope.get<TileDataContainer>() }

    /**
     * Throws IllegalStateException on first access if no tile data is stored for widgetId.
     */
    val tileWidgetConfig: ReportConfigValues by lazy {
        ReportConfigValues(
            tileDataContainer.findTileData(widgetId)
                ?: error("ReportConfigValues was not saved, please make sure you save it.")
        )
    }
}

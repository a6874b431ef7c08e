/*
 * Gives the departure monitor screen the network state and this widget's configuration, both
 * fetched lazily from Koin's root scope on first access.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main

import androidx.lifecycle.ViewModel
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetDepartureMonitor.tile.DepartureMonitorConfigValues
import org.koin.core.KoinComponent

class MainViewModel(val widgetId: Long) : ViewModel(), KoinComponent {

	private val rootScope = getKoin().rootScope

	val networkStateLiveData: NetworkStateLiveData by lazy { rootScope.get() }

	private val tileDataContainer: TileDataContainer by lazy { rootScope.get() }

	/**
	 * Built on first read from the tile data saved under widgetId; if none is found, checkNotNull
	 * throws IllegalStateException with this message, which surfaces in the activity's onCreate.
	 */
	val configValues: DepartureMonitorConfigValues by lazy {
		checkNotNull(
				tileDataContainer.findTileData(widgetId)?.let { DepartureMonitorConfigValues(it) },
				{ "DepartureMonitorConfigValues was not saved."}
		)
	}
}

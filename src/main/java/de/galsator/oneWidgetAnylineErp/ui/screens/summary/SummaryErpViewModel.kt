/*
 * Sends a scanned meter report from the summary screen and publishes the result as a
 * SendReportState in localState. The Koin-resolved repository, the tile data container and the
 * widget configuration are all lazy, so nothing is looked up until the first send. Each send
 * passes the configuration's mock flag to the repository and runs asynchronously in
 * viewModelScope.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.summary

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetAnylineErp.data.network.response.isSuccess
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import de.galsator.oneWidgetAnylineErp.ui.config.AnylineErpConfigValues
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AnylineErpMeterReportState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.SendReportState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.mapToModel
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

class SummaryErpViewModel(application: Application, widgetId: Long) : StatefulViewModel<SendReportState>(application) {

  private val repository: AnylineErpRepository by lazy {
    // Resolved by the "AnylineErp-Network" qualifier, which must match a Koin definition
    // registered under that exact name.
    getKoin().rootScope.get(named("AnylineErp-Network"))
  }
  private val tileDataContainer: TileDataContainer by lazy {
    getKoin().rootScope.get()
  }

  /**
   * An unknown widgetId throws IllegalStateException on first access, which is the first non-null
   * send.
   */
  val widgetConfigValues by lazy {
    val widget = tileDataContainer.findTileData(widgetId)
      ?: error("AnylineErpConfigValues is not found, widgetId is unknown.")
    AnylineErpConfigValues(widget)
  }

  fun sendAnylineReport(anylineErpReportModel: AnylineErpMeterReportState?) {
    // A null report is ignored: no request is made and the state is left unchanged.
    anylineErpReportModel?.let {
      viewModelScope.launch {
        localState.value = repository.sendAnylineReport(anylineErpReportModel.mapToModel(), widgetConfigValues.mock).mapToState {
          SendReportState(it.isSuccess())
        }
      }
    }
  }
}

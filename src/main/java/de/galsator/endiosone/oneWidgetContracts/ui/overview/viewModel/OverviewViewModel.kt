/*
 * Downloads the PDF for the contract held in a ContractViewState into the app's cache directory
 * and publishes the resulting File as view state. loadPdf starts a coroutine in viewModelScope and
 * passes the cache directory and an injected OkHttpClient to saveToStorage. A Success result is
 * posted with its file, and any other result is posted as an Error.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.overview.viewModel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.oneWidgetContracts.ui.extensions.saveToStorage
import de.galsator.endiosone.oneWidgetContracts.ui.viewstate.ContractViewState
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.io.File

class OverviewViewModel(
    application: Application,
    private val contractViewState: ContractViewState
) : StatefulViewModel<File>(application) {

    private val cacheDir = application.cacheDir
    /**
     * Resolved from Koin's root scope on first use, not at construction.
     */
    private val okClient by getKoin().rootScope.inject<OkHttpClient>()
    private val logger by getKoin().rootScope.inject<OneLogger>()
    private val logTag = OverviewViewModel::class.java.simpleName

    fun loadPdf() {
        viewModelScope.launch {
            val result = contractViewState.contract.saveToStorage(cacheDir, okClient)
            if (result is OneResult.Success) {
                localState.postValue(State.Success(result.data))
            } else {
                (result as? OneResult.Error)?.message?.let { msg ->
                    logger.d(logTag, msg)
                }
                // Every non-Success result ends in this fixed message, including an Error without
                // a message. The Error's own message only reaches the debug log.
                localState.postValue(State.Error("No PDF was loaded"))
            }
        }
    }
}

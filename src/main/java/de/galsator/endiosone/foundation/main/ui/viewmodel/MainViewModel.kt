/*
 * Keeps the main screen's selected page index and reloads the app config when refresh is called,
 * clearing caches first only while the network state reports a connection. The use cases and
 * network state come lazily from Koin's root scope on first access.
 */
package de.galsator.endiosone.foundation.main.ui.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.appconfig.domain.usecase.LoadConfigUseCase
import de.galsator.endiosone.foundation.caching.domain.usecase.ClearAllCachesUseCase
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.network.state.isConnected
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

class MainViewModel(
    application: Application
) : StatefulViewModel<Unit>(application), KoinComponent {

    /**
     * Starts at page index 0; nothing in this class changes it afterwards.
     */
    val selectedPage: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Looked up on first use, so Koin needs a matching definition before refresh runs.
     */
    private val loadConfigUseCase: LoadConfigUseCase by lazy {
        getKoin().rootScope.get()
    }

    private val clearCacheUseCase: ClearAllCachesUseCase by lazy {
        getKoin().rootScope.get()
    }

    val networkStateLiveData: NetworkStateLiveData by lazy {
        getKoin().rootScope.get()
    }

    fun refresh() {
        viewModelScope.launch {
            // Cached data is only dropped when a fresh config can actually be fetched
            if (networkStateLiveData.value.isConnected()) {
                clearCacheUseCase.execute()
            }
            // Called only after the cache-clear call has returned, and the empty lambda fits the
            // Unit state type.
            localState.value = loadConfigUseCase.execute().mapToState { }
        }
    }

}

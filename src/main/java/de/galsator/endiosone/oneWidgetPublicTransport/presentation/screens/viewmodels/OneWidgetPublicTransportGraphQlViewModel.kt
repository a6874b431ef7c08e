/*
 * Loads traffic news and price lists through the repository and exposes each as read-only LiveData
 * of PublicTransportState. Each load call launches a coroutine in viewModelScope, so the work is
 * cancelled when the ViewModel is cleared. The result goes through mapToState, where a missing
 * data, publicTransports or select becomes an empty list inside Success. The network state
 * LiveData comes from Koin injection.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.PublicTransportQueryBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SelectItem
import de.galsator.endiosone.oneWidgetPublicTransport.data.repository.GraphQlRepositoryImpl

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetPublicTransportGraphQlViewModel : ViewModel(), KoinComponent {

    /**
     * Built on first use rather than injected, unlike networkStateLiveData.
     */
    private val repository: GraphQlRepositoryImpl by lazy { GraphQlRepositoryImpl() }

    /**
     * Backs trafficNewsLiveData, and only loadNewsData writes to it.
     */
    private val trafficViewsLiveDataLocal =
        MutableLiveData<PublicTransportState<List<SelectItem>>>()
    val trafficNewsLiveData: LiveData<PublicTransportState<List<SelectItem>>>
        get() = trafficViewsLiveDataLocal

    private val pricesLiveDataLocal =
        MutableLiveData<PublicTransportState<List<SelectItem>>>()
    val pricesLiveData: LiveData<PublicTransportState<List<SelectItem>>>
        get() = pricesLiveDataLocal

    val networkStateLiveData: NetworkStateLiveData by inject()

    fun loadNewsData(query: PublicTransportQueryBody) {
        viewModelScope.launch {
            val result = repository.getPublicTransports(query)
            // postValue hands the state to the main thread. If several posts arrive before it
            // runs, observers see only the last.
            trafficViewsLiveDataLocal.postValue(
                result.mapToState { it.data?.publicTransports?.select ?: emptyList() }
            )
        }
    }

    fun loadPrices(query: PublicTransportQueryBody) {
        viewModelScope.launch {
            val result = repository.getPrices(query)
            pricesLiveDataLocal.postValue(
                result.mapToState { it.data?.publicTransports?.select ?: emptyList() }
            )
        }
    }
}

/*
 * Backs a places widget: it runs nearby searches, next-page searches and place-detail lookups
 * through an injected repository, always passing the injected Google API key, and exposes the
 * results as PlaceState values. Searches run in viewModelScope and post Loading first, then the
 * mapped result, to their own LiveData. Detail lookups instead block the caller and return their
 * state directly. The widget's configuration is read lazily from tile data keyed by widgetId, and
 * a top-level extension turns each DomainResult into a PlaceState.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.core.google.GoogleKeysInfo
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetPlaces.domain.PlacesRepository
import de.galsator.endiosone.oneWidgetPlaces.domain.models.DetailResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.NearMeSearchResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SavedSearch
import de.galsator.endiosone.oneWidgetPlaces.util.PlacesWidgetConfigValues
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import org.koin.core.inject
import de.galsator.endiosone.foundation.network.result.DomainResult

class PlacesViewModel(val widgetId: Long) : ViewModel(), KoinComponent {
    private val googleKeysInfo: GoogleKeysInfo by inject()
    var pageToken: String? = null
    private val repository: PlacesRepository by inject()

    val networkStateLiveData: NetworkStateLiveData by inject()

    val savedSearchesLiveData = MutableLiveData<List<SavedSearch>>()
    val lastLocation = MutableLiveData<LatLng>()

    private val stateNearbyPlacesLocal = MutableLiveData<PlaceState<NearMeSearchResult>>()
    val stateNearbyPlaces: LiveData<PlaceState<NearMeSearchResult>> = stateNearbyPlacesLocal

    private val stateNearbyPlacesNextPageLocal = MutableLiveData<PlaceState<NearMeSearchResult>>()
    /**
     * Next-page results go to this stream, kept apart from first-page results in
     * stateNearbyPlaces.
     */
    val stateConfigPlacesNextPage: LiveData<PlaceState<NearMeSearchResult>>
            = stateNearbyPlacesNextPageLocal

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access; if no tile data exists for widgetId it throws
     * IllegalStateException, and because lazy does not cache a failed initializer, each later
     * access retries the lookup.
     */
    val configValues : PlacesWidgetConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            PlacesWidgetConfigValues(it)
        } ?: throw IllegalStateException("No PlacesWidgetConfigValues were found, widgetId: $widgetId unknown")
    }

    fun getNearbyPlaces(latLng: LatLng, query: String) {
        viewModelScope.launch {
            // postValue may merge values posted close together, so observers can see only the
            // final result and never Loading.
            stateNearbyPlacesLocal.postValue(PlaceState.Loading<NearMeSearchResult>())
            val response = repository.searchNearPlaces(query, googleKeysInfo.apiKey, latLng)

            val resultState = response.mapToState { it }
            stateNearbyPlacesLocal.postValue(resultState)
        }
    }

    fun getPlaceDetails(placeId: String): PlaceState<DetailResult> {
        // runBlocking holds the calling thread until the repository answers, so the state can be
        // returned directly instead of through LiveData.
        return runBlocking {
            val response = repository.getPlaceDetails(placeId, googleKeysInfo.apiKey)

            return@runBlocking response.mapToState { it }
        }
    }

    fun getNearbyPlacesNextPage(token: String) {
        viewModelScope.launch {
            stateNearbyPlacesNextPageLocal.postValue(PlaceState.Loading<NearMeSearchResult>())

            val response = repository.searchNearPlacesNextPage(token, googleKeysInfo.apiKey)
            val resultState = response.mapToState { it }
            stateNearbyPlacesNextPageLocal.postValue(resultState)
        }
    }

    fun updateSavedSearches(
        searchedItems: List<SavedSearch>,
        widgetConfig: PlacesWidgetConfigValues?
    ) {
        // The configured terms come first in slot order, skipping empty slots, then searchedItems,
        // with duplicates kept; terms "a", "" and "c" plus a searched x give [a, c, x].
        val items = mutableListOf<SavedSearch>()

        widgetConfig?.let {
            if (widgetConfig.searchTerm1.isNotEmpty())
                items += SavedSearch(widgetConfig.searchTerm1, false)
            if (widgetConfig.searchTerm2.isNotEmpty())
                items += SavedSearch(widgetConfig.searchTerm2, false)
            if (widgetConfig.searchTerm3.isNotEmpty())
                items += SavedSearch(widgetConfig.searchTerm3, false)
        }

        items += searchedItems

        savedSearchesLiveData.postValue(items)
    }

}

private const val UNKNOWN_ERROR = "Unknown error"

/* Map DomainResult<T> to PlaceState<R>*/
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): PlaceState<R> {
    // Network and NoConnection are checked before the general Error branch; placed after it, they
    // would become PlaceState.Error.
    return when (this) {
        is DomainResult.Success -> {
            PlaceState.Success(transformation(this.data))
        }

        is DomainResult.Error.Network -> {
            PlaceState.NetworkError()
        }

        is DomainResult.Error.NoConnection -> {
            PlaceState.NoConnectionError()
        }

        is DomainResult.Error -> {
            // A null message becomes UNKNOWN_ERROR.
            PlaceState.Error(this.message ?: UNKNOWN_ERROR)
        }

        is DomainResult.Empty -> {
            PlaceState.Empty()
        }
    }
}

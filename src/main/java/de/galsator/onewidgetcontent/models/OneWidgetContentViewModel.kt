/*
 * Supplies one widget's content screen with its config and a category list. Koin provides the
 * dependencies. The config is built lazily from the tile data stored for widgetId.
 * loadCategoriesData fetches categories in viewModelScope and posts the mapped result into
 * categoriesData for observers.
 */
package de.galsator.onewidgetcontent.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentSelectItem
import de.galsator.onewidgetcontent.network.ContentRepository
import de.galsator.onewidgetcontent.service.ContentConfigValues
import de.galsator.onewidgetcontent.ui.fragments.content.ContentState
import de.galsator.onewidgetcontent.ui.fragments.content.mapToState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class OneWidgetContentViewModel(val widgetId: Long) : ViewModel(), KoinComponent {

    private val logger: OneLogger by inject()

    val networkState: NetworkStateLiveData by inject()

    private val repository: ContentRepository by inject()

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Built on first access. It throws IllegalStateException if no tile data exists for widgetId,
     * so read it only after that tile is registered.
     */
    val tileWidgetConfig: ContentConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            ContentConfigValues(it)
        } ?: error("ContentConfigValues are not registered for unknown reason.")
    }

    val categoriesData = MutableLiveData<ContentState<List<OneWidgetContentSelectItem>>>()

    fun loadCategoriesData(query: OneWidgetContentQueryBody) {
        viewModelScope.launch {
            // If data, categories or select in the response is null, the state gets an empty list,
            // never null.
            categoriesData.postValue(repository.getCategories(query).mapToState { response ->
                response.data?.categories?.select.orEmpty()
            })
        }
    }
}

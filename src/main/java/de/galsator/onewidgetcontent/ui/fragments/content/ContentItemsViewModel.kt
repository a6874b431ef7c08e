/*
 * Loads one widget category's content items page by page through the injected repository and
 * exposes them, a loading flag and the list-or-map choice as LiveData. loadContent builds a query
 * string from resources and hands it to getContent, which runs in viewModelScope, maps the
 * repository result to a ContentState and merges it with the current state, so successive
 * successful pages accumulate in contentData.
 */
package de.galsator.onewidgetcontent.ui.fragments.content

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.CONTENT_PER_PAGE
import de.galsator.onewidgetcontent.models.OneWidgetContentQueryBody
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItem
import de.galsator.onewidgetcontent.network.ContentRepository
import de.galsator.onewidgetcontent.service.ContentConfigValues
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class ContentItemsViewModel(private val widgetId: Long, private val categoryId: Int) : ViewModel(),
    KoinComponent {

    private val tileDataContainer by inject<TileDataContainer>()
    /**
     * Resolved on first access, but construction already reads it for contentViewType, so a widget
     * with no registered tile data makes the ViewModel fail to build.
     */
    val tileWidgetConfig by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            ContentConfigValues(it)
        } ?: throw IllegalStateException("ContentConfigValues are not registered for unknown reason.")
    }
    val networkState by inject<NetworkStateLiveData>()

    /**
     * Last requested page; pre-incremented in loadContent, so the first call requests page 1 and
     * later calls move on even after a failed page.
     */
    private var currentPage = 0
    private val repository: ContentRepository by inject()
    val loadingLiveData = MutableLiveData<Boolean>(false)
    val contentData: MutableLiveData<ContentState<List<OneWidgetContentItem>>> =
        MutableLiveData<ContentState<List<OneWidgetContentItem>>>()
    val contentViewType = MutableLiveData(
        if (tileWidgetConfig.mapStarting) ContentViewType.MAP else ContentViewType.LIST
    )


    fun loadContent(context: Context) {
        getContent(
            OneWidgetContentQueryBody(
                context.getString(
                    R.string.one_widget_content_query_all_content_items,
                    widgetId, categoryId, ++currentPage, CONTENT_PER_PAGE
                )
            )
        )
    }


    private fun getContent(query: OneWidgetContentQueryBody) {
        viewModelScope.launch {
            loadingLiveData.postValue(true)

            val result = repository.getContent(query)
                .mapToState { it.data?.informations?.select ?: emptyList() }
            val currentState = contentData.value

            when (result) {
                is ContentState.Empty -> {
                    // An Empty page only replaces a None state; otherwise whatever is currently
                    // held is posted again unchanged.
                    contentData.postValue(if (currentState is ContentState.None) result else currentState)
                }
                is ContentState.Success -> {
                    // A first page, or one arriving after an error, replaces the state; with 20
                    // items shown, a further 20-item page yields a 40-item Success.
                    if (currentState !is ContentState.Success) {
                        contentData.postValue(result)
                    } else {
                        // append the newly loaded page to the items already shown
                        val oldList = currentState.entity.toMutableList()
                        oldList.addAll(result.entity)
                        contentData.postValue(ContentState.Success(oldList))
                    }
                }
                else -> contentData.postValue(result)
            }

            loadingLiveData.postValue(false)
        }
    }


    fun changeViewType(type: ContentViewType) {
        // setValue, unlike the postValue calls above, must run on the main thread.
        contentViewType.value = type
    }

}

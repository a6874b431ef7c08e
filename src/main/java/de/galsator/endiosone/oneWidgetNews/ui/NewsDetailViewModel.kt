/*
 * Loads news for one widget through NewsRepository and exposes it as LiveData state, together with
 * the category feeds found in the articles. mapToState turns each DomainResult into the matching
 * NewsState. filterNews works only on the articles buffered by the last successful
 * loadCombinedRSS, so it has nothing to filter until a load succeeds.
 */
package de.galsator.endiosone.oneWidgetNews.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleCombined
import de.galsator.endiosone.oneWidgetNews.domain.model.GetNewsBody
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsFeed
import de.galsator.endiosone.oneWidgetNews.domain.model.toNewsFeed
import de.galsator.endiosone.oneWidgetNews.domain.repository.NewsRepository
import de.galsator.endiosone.oneWidgetNews.tile.NewsConfigValues
import kotlinx.coroutines.launch

private const val UNKNOWN_ERROR = "Unknown error"

/**
 * Branches are checked in order, so the Network and NoConnection cases are handled before the
 * general Error branch. That branch uses "Unknown error" when message is null.
 */
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): NewsState<R> =
    when (this) {
        is DomainResult.Success -> NewsState.Success(transformation(data))
        is DomainResult.Error.Network -> NewsState.NetworkError()
        is DomainResult.Error.NoConnection -> NewsState.NoConnectionError()
        is DomainResult.Error -> NewsState.Error(message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> NewsState.Empty()
    }

class NewsDetailViewModel(
    val widgetId: Long,
    private val repository: NewsRepository,
    private val tileDataContainer: TileDataContainer
) : ViewModel() {

    /**
     * Holds the last successful article list. Failed loads do not clear it, so filterNews keeps
     * working on the previous data.
     */
    var bufferedNews: List<ArticleCombined>? = null

    private val stateLocal = MutableLiveData<NewsState<List<ArticleCombined>>>()
    val state: LiveData<NewsState<List<ArticleCombined>>> = stateLocal

    private val stateFeedsLocal = MutableLiveData<List<NewsFeed>>()
    val stateFeeds: LiveData<List<NewsFeed>> = stateFeedsLocal

    /**
     * Looked up once, on first access. Throws IllegalStateException if the container has no tile
     * for widgetId.
     */
    internal val tileWidgetConfig by lazy {
        tileDataContainer.findTileData(widgetId)?.let { tileData ->
            NewsConfigValues(tileData)
        } ?: throw IllegalStateException("NewsConfigValues not found, unknown widgetId")
    }

    fun loadCombinedRSS(query: GetNewsBody) {
        viewModelScope.launch {
            stateLocal.postValue(NewsState.Loading())

            val result = repository.getNews(query)
            result.mapToState { response ->
                response.entries ?: emptyList()
            }.let { newsFeedState ->
                if (newsFeedState is NewsState.Success) {
                    bufferedNews = newsFeedState.entity
                    // Feeds are posted only on success, so a failed load leaves the previous feed
                    // list untouched.
                    stateFeedsLocal.postValue(extractFeeds(newsFeedState))
                }
                newsFeedState.let { stateLocal.postValue(it) }
            }

        }
    }

    /**
     * Keeps the first article for each category title, then drops null or empty titles. For
     * example, titles [Sport, Sport, Tech, null] give feeds for Sport and Tech.
     */
    private fun extractFeeds(newsFeedState: NewsState.Success<List<ArticleCombined>>): List<NewsFeed> =
        newsFeedState.entity.distinctBy {
            it.categoryTitle
        }.mapNotNull {
            if (!it.categoryTitle.isNullOrEmpty()) it.toNewsFeed() else null
        }

    /**
     * Sets the state synchronously through value, so this must run on the main thread. With no
     * buffered news or no selected feed, it publishes an empty Success.
     */
    fun filterNews(feeds: List<NewsFeed>) {
        val filteredList = mutableListOf<ArticleCombined>()
        // an article is added once per selected feed whose name matches its category
        bufferedNews?.forEach { article ->
            feeds.forEach { feed ->
                if (feed.isSelected && article.categoryTitle == feed.feedName) filteredList.add(article)
            }
        }

        stateLocal.value = NewsState.Success(filteredList)
    }
}

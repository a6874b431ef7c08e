/*
 * Wraps one news fetch as a SuspendFunc: the body is fixed at construction, and each invoke call
 * asks the repository again with that same body.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetNews.domain.repository.NewsRepository

class NewsRequest(
    private val repository: NewsRepository,
    private val body: GetNewsBody
) : SuspendFunc<NewsResponse> {

    override suspend fun invoke(): DomainResult<NewsResponse> {
        return repository.getNews(body)
    }

}

/*
 * Declares a single suspend call that fetches news for a GetNewsBody query and returns the
 * NewsResponse wrapped in a DomainResult.
 */
package de.galsator.endiosone.oneWidgetNews.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetNews.domain.model.GetNewsBody
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsResponse

interface NewsRepository {
    suspend fun getNews(query: GetNewsBody): DomainResult<NewsResponse>
}

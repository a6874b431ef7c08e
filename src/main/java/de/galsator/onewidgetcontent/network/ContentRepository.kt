/*
 * Declares the suspending contract for fetching categories and content from one shared query body,
 * with each answer wrapped in a DomainResult instead of a raw network response.
 */
package de.galsator.onewidgetcontent.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.onewidgetcontent.models.OneWidgetContentQueryBody
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentCategoriesResponse
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItemsResponse

interface ContentRepository {
    suspend fun getCategories(query: OneWidgetContentQueryBody): DomainResult<OneWidgetContentCategoriesResponse>
    suspend fun getContent(query: OneWidgetContentQueryBody): DomainResult<OneWidgetContentItemsResponse>
}

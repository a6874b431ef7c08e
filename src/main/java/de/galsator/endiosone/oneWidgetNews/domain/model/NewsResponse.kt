/*
 * Result of a news fetch: a null or empty entries list makes it empty, whatever the dates are.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class NewsResponse(
    val entries: List<ArticleCombined>? = null,
    val lastBuildDate: String? = null,
    val requestDate: String? = null
) : Emptyable {
    override fun isEmpty(): Boolean {
        return entries.isNullOrEmpty()
    }
}

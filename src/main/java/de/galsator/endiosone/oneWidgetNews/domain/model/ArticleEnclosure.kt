/*
 * Holds one article attachment's optional URL and type string.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

data class ArticleEnclosure(
    val url: String? = null,
    val type: String? = null,
)

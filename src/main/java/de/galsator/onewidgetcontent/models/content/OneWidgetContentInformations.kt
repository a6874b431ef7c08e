/*
 * Gson model whose "select" array holds the content items.
 */
package de.galsator.onewidgetcontent.models.content

import com.google.gson.annotations.SerializedName

data class OneWidgetContentInformations(
    @SerializedName("select")
    val select: List<OneWidgetContentItem>? = null
)

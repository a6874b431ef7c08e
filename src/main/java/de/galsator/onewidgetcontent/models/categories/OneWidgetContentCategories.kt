/*
 * Holds the nullable item list Gson reads from the JSON "select" key.
 */
package de.galsator.onewidgetcontent.models.categories

import com.google.gson.annotations.SerializedName

data class OneWidgetContentCategories(
    @SerializedName("select")
    val select: List<OneWidgetContentSelectItem>? = null
)

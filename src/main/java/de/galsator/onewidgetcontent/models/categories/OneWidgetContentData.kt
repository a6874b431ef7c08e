/*
 * Links the response's data object to its "Categories" JSON key.
 */
package de.galsator.onewidgetcontent.models.categories

import com.google.gson.annotations.SerializedName

data class OneWidgetContentData(
    @SerializedName("Categories")
    val categories: OneWidgetContentCategories? = null
)

/*
 * Gson mapping for the nested JSON keys Categories and then select, ending in a nullable list of
 * Category.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import com.google.gson.annotations.SerializedName
import de.galsator.one.contenthublibrary.Category

data class CategoryDataModel(
    @SerializedName("Categories") var dataEvents: OneWidgetEventsDataEventsModel? = null,
) {
    data class OneWidgetEventsDataEventsModel(
        @SerializedName("select") var categories: List<Category>? = null,
    )
}

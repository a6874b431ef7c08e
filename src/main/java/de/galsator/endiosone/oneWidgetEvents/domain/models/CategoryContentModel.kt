/*
 * Gson-mapped response wrapper holding an optional error and category data; it counts as empty
 * when no categories arrived.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class CategoryContentModel(
    @SerializedName("error") var error: ErrorModel? = null,
    @SerializedName("data") var data: CategoryDataModel? = null,
) : Emptyable {
    override fun isEmpty(): Boolean {
        // Null data, null events or a null list all count as empty.
        return (data?.dataEvents?.categories ?: listOf()).isEmpty()
    }
}

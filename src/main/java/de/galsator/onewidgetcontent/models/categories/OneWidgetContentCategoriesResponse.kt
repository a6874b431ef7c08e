/*
 * Wraps the parsed data and reports emptiness through Emptyable.
 */
package de.galsator.onewidgetcontent.models.categories

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetContentCategoriesResponse (
    @SerializedName("data")
    val data: OneWidgetContentData? = null
): Emptyable {

    override fun isEmpty(): Boolean {
        // True when data, categories or select is null, or select has no items.
        return data?.categories?.select.isNullOrEmpty()
    }
}

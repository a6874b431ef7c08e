/*
 * Models a decoded content reply with optional errors and data, and reports whether it holds any
 * selectable entries.
 */
package de.galsator.onewidgetcontent.models.content

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable
import de.galsator.onewidgetcontent.models.OneWidgetContentErrorModel

data class OneWidgetContentItemsResponse(
    @SerializedName("errors") val errors: List<OneWidgetContentErrorModel>?=null,
    @SerializedName("data") val data: OneWidgetContentData?=null
) : Emptyable {
    override fun isEmpty(): Boolean {
        // Null data, null informations or a null or empty select list all count as empty; the
        // errors list is never consulted.
        return data?.informations?.select.isNullOrEmpty()
    }
}

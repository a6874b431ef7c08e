/*
 * Gson model for the outermost JSON object, holding its "Informations" part.
 */
package de.galsator.onewidgetcontent.models.content

import com.google.gson.annotations.SerializedName

data class OneWidgetContentData(
    @SerializedName("Informations")
    val informations: OneWidgetContentInformations? = null
)

package de.galsator.onewidgetpixolus.models

import com.google.gson.annotations.SerializedName

/**
 * Data class for raw response in model layer.
 *
 */
data class OneWidgetLorlebexResponse(
    @SerializedName("result") var result: String? = null
)

package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

/**
 * The widget tile class comprises the definition of the tile type and an unique identifier.
 *
 * @param id The unique identifier
 * @param type The tile type
 */
data class WidgetTile(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("type")
    val type: String?
)

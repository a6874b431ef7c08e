package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Position
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Size

/**
 * A widget is part of a page and is displayed at a specific size and position on the screen.
 *
 * @param id The unique identifier of the widget
 * @param type The widget type
 * @param position The position of the widget
 * @param size The size of the widgets
 * @param tile The tile of this widget
 * @param configurationValues An array of all configuration values
 *
 * @see Position
 * @see Size
 * @see WidgetTile
 */
data class Widget(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("position")
    val position: Position?,
    @SerializedName("size")
    val size: Size?,
    @SerializedName("tile")
    val tile: WidgetTile?,
    @SerializedName("configValues")
    val configurationValues: List<ConfigurationValue>?
)

package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

/**
 * The page class carries the network model of a page.
 *
 * @param name The name of the page
 * @param iconUrl The url of the page icon
 * @param widgets An array of widgets on this page
 * @param overlays An array of available overlays
 *
 * @see Widget
 */
data class Page(
    @SerializedName("name")
    val name: String?,
    @SerializedName("icon")
    val iconUrl: String?,
    @SerializedName("widgets")
    val widgets: List<Widget>?,
    @SerializedName("overlays")
    val overlays: List<Overlay>?
)

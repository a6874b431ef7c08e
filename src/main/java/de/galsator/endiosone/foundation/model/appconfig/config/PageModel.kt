/*
 * Holds one page's index, name, icon URL, widgets and nullable overlays.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class PageModel(
    val index: Int,
    val name: String,
    val iconUrl: String,
    val widgets: List<WidgetModel>,
    val overlays: List<OverlayModel>?
)

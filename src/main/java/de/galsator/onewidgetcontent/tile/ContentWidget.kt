/*
 * Declares the content widget's metadata and names ContentTileProvider for tiles and
 * ContentDeeplinking for deeplinks. Both are given by class name.
 */
package de.galsator.onewidgetcontent.tile

import de.galsator.one.widget.Widget

class ContentWidget : Widget, Widget.DeeplinkProvider {
    override val metadata = Widget.Metadata(
        className = ContentTileProvider::class.java.name,
        type = "one_widget_content",
        version = "0.0.1",
        author = "Widget Studio"
    )

    override val destinationClassName: String = ContentDeeplinking::class.java.name
}

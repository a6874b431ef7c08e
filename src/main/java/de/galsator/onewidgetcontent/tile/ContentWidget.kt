package de.galsator.onewidgetcontent.tile

import de.galsator.one.widget.Widget

class ContentWidget : Widget, Widget.DeeplinkProvider {
    /**
     * The tile provider is named by class name, so it must stay resolvable by that name.
     */
    override val metadata = Widget.Metadata(
        tileProviderClassName = ContentTileProvider::class.java.name,
        slug = "one_widget_content",
        version = "0.0.1",
        developer = "Widget Studio"
    )

    override fun getDestinationClassName(): String = ContentDeeplinking::class.java.name
}

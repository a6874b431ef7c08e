/*
 * Registers the news widget with the widget framework and names, as strings, the classes that
 * supply tile view holders and handle deeplinks.
 */
package de.galsator.endiosone.oneWidgetNews.tile

import de.galsator.one.widget.Widget

class NewsWidget : Widget, Widget.DeeplinkProvider {
    override val destinationClassName: String = "de.galsator.endiosone.oneWidgetNews.tile.NewsDeeplinking"

    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetNews.tile.NewsTileViewHolderProvider",
        "one_widget_news",
        "de.galsator.endiosone.oneWidgetNews",
        "Northwind"
    )
}

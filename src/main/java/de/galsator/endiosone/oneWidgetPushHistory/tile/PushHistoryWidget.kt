/*
 * Registers the push history widget: its metadata names the tile provider class and widget type,
 * and deeplinks are routed to the deeplinking class by its class name.
 */
package de.galsator.endiosone.oneWidgetPushHistory.tile

import de.galsator.one.widget.Widget

class PushHistoryWidget : Widget, Widget.DeeplinkProvider {
    override val metadata =
        Widget.Metadata(
            className = PushHistoryTileProvider::class.java.name,
            type = WIDGET_TYPE_PUSH_HISTORY,
            version = "0.0.1",
            author = "Sample Vendor"
        )

    override val destinationClassName = PushHistoryDeeplinking::class.java.name
}

const val WIDGET_TYPE_PUSH_HISTORY = "one_widget_push_history"

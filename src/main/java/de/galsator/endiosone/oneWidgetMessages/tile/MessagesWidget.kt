package de.galsator.endiosone.oneWidgetMessages.tile

import de.galsator.one.widget.Widget

class MessagesWidget : Widget, Widget.DeeplinkProvider {

    /**
     * These strings must match the classes' fully qualified names; rename or move them together.
     */
    override fun getDestinationClassName(): String {
        return "de.galsator.endiosone.oneWidgetMessages.tile.MessagesDeeplinking"
    }

    override val metadata = Widget.Metadata(
        tileProviderClassName = "de.galsator.endiosone.oneWidgetMessages.tile.MessagesTileViewHolderProvider",
        moduleName = "one_widget_messages",
        moduleVersion = "1.0.0",
        moduleAuthor = "sample-studio"
    )

}

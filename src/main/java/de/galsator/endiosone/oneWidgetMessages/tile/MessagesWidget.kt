/*
 * Registers the messages widget by naming, as plain strings, the class that builds its tiles and
 * the class that handles its deeplinks.
 */
package de.galsator.endiosone.oneWidgetMessages.tile

import de.galsator.one.widget.Widget

class MessagesWidget : Widget, Widget.DeeplinkProvider {

    /**
     * The compiler does not check this string, so it must match MessagesDeeplinking's fully
     * qualified name exactly.
     */
    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetMessages.tile.MessagesDeeplinking"

    /**
     * The className must likewise match MessagesTileViewHolderProvider exactly. If that class is
     * moved or renamed, this string is not updated with it.
     */
    override val metadata = Widget.Metadata(
        className = "de.galsator.endiosone.oneWidgetMessages.tile.MessagesTileViewHolderProvider",
        type = "one_widget_messages",
        version = "1.0.0",
        author = "sample-studio"
    )

}

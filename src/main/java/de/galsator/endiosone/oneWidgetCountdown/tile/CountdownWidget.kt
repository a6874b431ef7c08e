/*
 * Registers the countdown widget by naming its view holder provider and deeplink handler classes
 * by their fully qualified names.
 */
package de.galsator.endiosone.oneWidgetCountdown.tile

import de.galsator.one.widget.Widget

class CountdownWidget : Widget, Widget.DeeplinkProvider {
    override val metadata = Widget.Metadata(
        className = CountdownViewHolderProvider::class.java.name,
        type = "one_widget_countdown",
        version = "1.0.0",
        author = "samplevendor"
    )
    override val destinationClassName: String = CountdownDeeplinking::class.java.name
}

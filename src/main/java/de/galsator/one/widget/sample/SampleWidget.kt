/*
 * Supplies one widget's fixed metadata and deeplink destination class name; nothing here holds
 * changing state or needs a call order.
 */
package de.galsator.one.widget.sample

import de.galsator.one.widget.Widget

class SampleWidget : Widget, Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        className = "de.galsator.one.SampleWidget",
        type = "one_widget_sample",
        version = "1.0.0",
        author = "examplecorp"
    )

    /**
     * The getter returns the same literal on each read and stores no backing field.
     */
    override val destinationClassName: String
        get() = "de.galsator.one.SampleWidgetDeeplink"
}

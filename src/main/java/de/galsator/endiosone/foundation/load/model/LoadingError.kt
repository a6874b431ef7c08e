/*
 * Describes why a widget failed to load. Each subtype keeps the widget and builds a fixed message
 * naming its type and className, followed by a reason. WidgetLoadingMapper chooses the subtype,
 * and WidgetLoadingResult.Error returns the message from toString.
 */
package de.galsator.endiosone.foundation.load.model

import de.galsator.one.widget.Widget

sealed class LoadingError(
    val widget: Widget,
    val message: String
) {

    class EmptyType(
        widget: Widget
    ) : LoadingError(
        widget,
        "\nWidget with type=${widget.metadata.type} and " +
                "className=${widget.metadata.className} couldn't be loaded. " +
                "Reason: Empty type."
    )

    class EmptyClassName(
        widget: Widget
    ) : LoadingError(
        widget,
        "\nWidget with type=${widget.metadata.type} and " +
                "className=${widget.metadata.className} couldn't be loaded. " +
                "Reason: Empty class name."
    )

    /**
     * Used when the class lookup throws, typically because the named class is not on the
     * classpath.
     */
    class UnknownWidgetClass(
        widget: Widget
    ) : LoadingError(
        widget,
        "\nWidget with type=${widget.metadata.type} and " +
                "className=${widget.metadata.className} couldn't be loaded. " +
                "Reason: Unknown class name." +
                "Did you declare the dependency in your build.gradle?"
    )

    /**
     * Used when className loads but the class does not extend TileViewHolderProvider.
     */
    class ContractViolated(
        widget: Widget
    ) : LoadingError(
        widget,
        "\nWidget with type=${widget.metadata.type} and " +
                "className=${widget.metadata.className} couldn't be loaded. " +
                "Reason: className references class, " +
                "that is not implementing TileViewHolderProvider." +
                "To be loaded & used in the app widget must provide " +
                "reference to the inheritor of TileViewHolderProvider in metadata.className."
    )

}

package de.galsator.onewidgetpixolus.tile

import de.galsator.one.widget.Widget

class LorlebexWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        LorlebexTileViewHolderProvider::class.java.name,
        "one_widget_lorlebex",
        "1.0",
        "ExampleVendor"
    )

    /**
     * This is stored as a class name, so renaming or moving LorlebexDeeplinking changes this value.
     */
    override val destinationClassName: String =
        LorlebexDeeplinking::class.java.name
}

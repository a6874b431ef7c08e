/*
 * Registers the image widget. It gives the view holder provider and the deeplink handler as fully
 * qualified class-name strings, so moving or renaming those classes requires changing these
 * strings.
 */
package de.galsator.endiosone.oneWidgetImage.tile

import de.galsator.one.widget.Widget

class ImageWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
            "de.galsator.endiosone.oneWidgetImage.tile.ImageTileViewHolderProvider",
            "one_widget_image",
            "",
            "Example Vendor"
    )

    override val destinationClassName = "de.galsator.endiosone.oneWidgetImage.tile.ImageDeeplinking"
}

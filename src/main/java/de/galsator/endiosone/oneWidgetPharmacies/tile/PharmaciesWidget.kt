/*
 * Describes the pharmacies widget by naming, as fully qualified class-name strings, its tile view
 * holder provider and its deep link handler, together with its identifier and version metadata.
 */
package de.galsator.endiosone.oneWidgetPharmacies.tile

import de.galsator.one.widget.Widget

class PharmaciesWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
            "de.galsator.endiosone.oneWidgetPharmacies.tile.PharmaciesTileViewHolderProvider",
            "one_widget_pharmacies",
            "0.0.1",
            "Example Vendor"
    )

    override val destinationClassName = "de.galsator.endiosone.oneWidgetPharmacies.tile.PharmaciesDeeplinking"
}

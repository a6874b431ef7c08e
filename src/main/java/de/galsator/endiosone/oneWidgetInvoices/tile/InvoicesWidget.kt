/*
 * Describes the invoices widget to its host: metadata naming the tile view holder provider class,
 * and the class name that handles deeplinks.
 */
package de.galsator.endiosone.oneWidgetInvoices.tile

import de.galsator.one.widget.Widget

class InvoicesWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetInvoices.tile.InvoicesTileViewHolderProvider",
        "one_widget_invoices",
        "1.0.0",
        "examplevendor"
    )

    override val destinationClassName = "de.galsator.endiosone.oneWidgetInvoices.tile.InvoicesDeeplinking"
}

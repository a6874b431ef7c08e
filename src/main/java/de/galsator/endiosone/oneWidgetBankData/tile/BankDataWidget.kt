/*
 * Registers the bank data widget. Its metadata names the tile view holder provider class by its
 * full name, and its deeplink provider names BankDataDeeplinking, so both strings must be updated
 * if those classes are renamed.
 */
package de.galsator.endiosone.oneWidgetBankData.tile

import de.galsator.one.widget.Widget

class BankDataWidget : Widget, Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetBankData.tile.BankDataTileViewHolderProvider",
        "one_widget_bank_data",
        "1.0.0",
        "examplevendor"
    )

    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetBankData.tile.BankDataDeeplinking"
}

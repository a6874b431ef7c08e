/*
 * Exposes this widget's metadata and deeplink target as class-name strings.
 */
package de.galsator.endiosone.oneWidgetContracts.tile

import de.galsator.one.widget.Widget

// describes the widget and names its deeplink destination
class ContractsWidget : Widget, Widget.DeeplinkProvider {
    /**
     * The first argument must equal ContractsTileViewHolderProvider's fully qualified name, so
     * moving or renaming that class needs this string changed.
     */
    override val metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetContracts.tile.ContractsTileViewHolderProvider",
        "one_widget_contracts",
        "1.0.0",
        "examplevendor"
    )
    /**
     * Must likewise match ContractsDeeplinking's fully qualified name.
     */
    override val destinationClassName = "de.galsator.endiosone.oneWidgetContracts.tile.ContractsDeeplinking"
}

/*
 * Registers the report widget by naming its tile view holder provider class and its deep link
 * handler class as strings.
 */
package de.galsator.endiosone.oneWidgetReport.tile

import de.galsator.one.widget.Widget

class ReportWidget : Widget, Widget.DeeplinkProvider {
	override val metadata: Widget.Metadata = Widget.Metadata(
		"de.galsator.endiosone.oneWidgetReport.tile.ReportTileViewHolderProvider",
		"one_widget_report",
		"",
		"Example Vendor"
	)
	override val destinationClassName: String
		get() = "de.galsator.endiosone.oneWidgetReport.tile.ReportDeeplinking"
}

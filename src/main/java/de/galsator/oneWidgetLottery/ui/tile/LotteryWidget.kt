/*
 * Describes the lottery widget through metadata and names, as fully qualified strings, its tile
 * view holder provider class and its deeplink handler class.
 */
package de.galsator.oneWidgetLottery.ui.tile

import de.galsator.one.widget.Widget

class LotteryWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        className = "de.galsator.oneWidgetLottery.ui.tile.LotteryTileViewHolderProvider",
        type = "one_widget_lottery",
        version = "1.0.0",
        author = "example-developer"
    )
    override val destinationClassName: String = "de.galsator.oneWidgetLottery.ui.tile.LotteryDeeplinking"
}

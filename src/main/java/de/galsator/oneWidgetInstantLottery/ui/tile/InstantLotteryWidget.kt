/*
 * Registers the lottery widget with the host by naming its tile provider and deeplink handler as
 * fully qualified strings, so moving or renaming those classes requires updating these strings.
 */
package de.galsator.oneWidgetInstantLottery.ui.tile

import de.galsator.one.widget.Widget

class InstantLotteryWidget : Widget, Widget.DeeplinkProvider {
    override val metadata = Widget.Metadata(
        className = "de.galsator.oneWidgetInstantLottery.ui.tile.InstantLotteryTileViewHolderProvider",
        type = "one_widget_lottery_instant_win",
        version = "1.0.0",
        author = "examplevendor",
    )

    override val destinationClassName: String =
        "de.galsator.oneWidgetInstantLottery.ui.tile.InstantLotteryDeeplinking"
}

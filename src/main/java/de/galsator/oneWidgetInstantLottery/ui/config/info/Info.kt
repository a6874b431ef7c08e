/*
 * Reads the lottery id, title and start and end timestamps from a tile's configuration. It also
 * keeps German date and time formatters, which the extension getters in InfoKt apply to those
 * timestamps.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.info

import de.galsator.endiosone.foundation.model.tile.TileData
import java.text.SimpleDateFormat
import java.util.Locale

class Info(
    tileData: TileData
) {
    val lotteryDateFormat: SimpleDateFormat
    val lotteryTimeFormat: SimpleDateFormat
    /**
     * A missing or non-numeric value, such as "abc", gives 0L, the same as an explicit zero.
     */
    val lotteryId = tileData.configValue(LOTTERY_ID)?.toLongOrNull() ?: 0L
    val lotteryTitle = tileData.configValue(LOTTERY_TITLE) ?: ""
    /**
     * These values go to Date as epoch milliseconds, so an unparsable value formats as the epoch
     * instant.
     */
    val lotteryStartTime = tileData.configValue(TIME_SPAN_START)?.toLongOrNull() ?: 0L
    val lotteryEndTime = tileData.configValue(TIME_SPAN_END)?.toLongOrNull() ?: 0L

    init {
        lotteryDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
        lotteryTimeFormat =
            SimpleDateFormat("H:mm", Locale.GERMAN)
    }

    companion object {
        private const val LOTTERY_ID = "lotteryId"
        private const val LOTTERY_TITLE = "lotteryTitle"
        private const val TIME_SPAN_START = "timeSpanStart"
        private const val TIME_SPAN_END = "timeSpanEnd"
    }
}

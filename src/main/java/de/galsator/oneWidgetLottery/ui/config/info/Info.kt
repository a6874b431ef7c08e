/*
 * Reads a lottery's id, title and start and end timestamps from the tile's config values once, at
 * construction, and the extension functions below format those timestamps for display. A missing
 * or non-numeric value falls back to 0 or an empty string, so construction does not fail on
 * incomplete config.
 */
package de.galsator.oneWidgetLottery.ui.config.info

import de.galsator.endiosone.foundation.model.tile.TileData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Info(tileData: TileData) {

    /**
     * Each Info holds its own formatters, and they use the device's default time zone; "H:mm"
     * gives no leading zero on the hour, so 9:05 prints as "9:05".
     */
    val lotteryDateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
    val lotteryTimeFormat: SimpleDateFormat = SimpleDateFormat("H:mm", Locale.GERMAN)

    val lotteryId: Long
    val lotteryTitle: String
    /**
     * Epoch milliseconds, since the getters pass it straight to Date(Long); a value of 0 formats
     * as the epoch instant.
     */
    val lotteryStartTime: Long
    val lotteryEndTime: Long

    companion object {
        private const val LOTTERY_ID = "lotteryId"
        private const val LOTTERY_TITLE = "lotteryTitle"
        private const val TIME_SPAN_START = "timeSpanStart"
        private const val TIME_SPAN_END = "timeSpanEnd"
    }

    init {
        // A value such as "abc" makes toLongOrNull return null, so the id becomes 0.
        lotteryId = tileData.configValue(LOTTERY_ID)?.toLongOrNull() ?: 0
        lotteryTitle = tileData.configValue(LOTTERY_TITLE) ?: ""
        lotteryStartTime = tileData.configValue(TIME_SPAN_START)?.toLongOrNull() ?: 0
        lotteryEndTime = tileData.configValue(TIME_SPAN_END)?.toLongOrNull() ?: 0

    }
}

fun Info.getStartDate(): String{
    return lotteryDateFormat.format(Date(lotteryStartTime))
}

fun Info.getStartTime(): String{
    return lotteryTimeFormat.format(Date(lotteryStartTime))
}

fun Info.getEndDate(): String{
    return lotteryDateFormat.format(Date(lotteryEndTime))
}

fun Info.getEndTime(): String{
    return lotteryTimeFormat.format(Date(lotteryEndTime))
}

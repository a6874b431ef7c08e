/*
 * Formats an Info's start and end millisecond timestamps as date or time text. Each read creates a
 * new Date and reuses that Info's two formatters.
 */
@file:JvmName("InfoKt")

package de.galsator.oneWidgetInstantLottery.ui.config.info

import java.util.Date

val Info.startDate: String
    get() = lotteryDateFormat.format(Date(lotteryStartTime))

val Info.startTime: String
    get() = lotteryTimeFormat.format(Date(lotteryStartTime))

val Info.endDate: String
    get() = lotteryDateFormat.format(Date(lotteryEndTime))

val Info.endTime: String
    get() = lotteryTimeFormat.format(Date(lotteryEndTime))

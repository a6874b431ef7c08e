/*
 * Groups the lottery status strings as compile-time constants, so every call site shares one
 * spelling.
 */
package de.galsator.oneWidgetInstantLottery.domain.model.status

object LotteryStatus {
    const val NOT_STARTED = "NOTSTARTET"
    const val NO_LOTTERY = "NOLOTTERY"
    const val READY = "READY"
    const val FINISHED = "FINISHED"
    const val PARTICIPATED = "PARTICIPATED"
}

package de.galsator.oneWidgetLottery.domain.model.status

/**
 * Lottery status constants for the status endpoint.
 */
object LotteryStatus {
    /**
     * Raw status values from the status endpoint; compare exactly, spelling included.
     */
    const val NO_LOTTERY = "NOLOTTERY"
    const val NOT_STARTED = "NOTSTARTET"
    const val PARTICIPATED = "PARTICIPATED"
    const val READY = "READY"
    const val FINISHED = "FINISHED"
}

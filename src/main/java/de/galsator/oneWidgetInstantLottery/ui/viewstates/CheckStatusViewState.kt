/*
 * Holds a status-check result, where only lotteryStatus is required and the other fields default
 * to null.
 */
package de.galsator.oneWidgetInstantLottery.ui.viewstates

data class CheckStatusViewState(
    val lotteryStatus: String,
    val win: Boolean? = null,
    val pickUpWin: Boolean? = null,
    val qrCode:String? = null
)

/*
 * Turns lottery configuration objects and status results into view states. Each finish,
 * not-started and over config becomes a header view state that carries only its title, and a
 * status result becomes a check-status view state.
 */
package de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusResult
import de.galsator.oneWidgetInstantLottery.ui.config.finish.lose.Lose
import de.galsator.oneWidgetInstantLottery.ui.config.finish.win.Win
import de.galsator.oneWidgetInstantLottery.ui.config.nostarted.NotStarted
import de.galsator.oneWidgetInstantLottery.ui.config.over.Over
import de.galsator.oneWidgetInstantLottery.ui.viewstates.CheckStatusViewState

fun Lose.toViewState() =
    OneHeaderViewState(
        header = this.title
    )

fun Win.toViewState() =
    OneHeaderViewState(
        header = this.title
    )

/**
 * NotStarted and Over take their own fields, notStartedTitle and overTitle, where Lose and Win use
 * title.
 */
fun NotStarted.toViewState() =
    OneHeaderViewState(
        header = this.notStartedTitle
    )

fun Over.toViewState() =
    OneHeaderViewState(
        header = this.overTitle
    )

/**
 * imageBase64 is passed on unchanged as qrCode, and only these four fields reach the view state.
 */
fun CheckLotteryStatusResult.toViewState() =
    CheckStatusViewState(
        lotteryStatus = this.lotteryStatus,
        win = this.win,
        pickUpWin = this.pickUpWin,
        qrCode = this.imageBase64
    )

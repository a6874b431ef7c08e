/*
 * Converts lottery config objects into header view states, each carrying one title field, and
 * wraps a status check result's lottery status in a status view state.
 */
package de.galsator.oneWidgetLottery.ui.viewstates.mapping

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusResult
import de.galsator.oneWidgetLottery.ui.config.finish.Finish
import de.galsator.oneWidgetLottery.ui.config.nostarted.NotStarted
import de.galsator.oneWidgetLottery.ui.config.over.Over
import de.galsator.oneWidgetLottery.ui.viewstates.CheckStatusViewState

/**
 * Maps the config values to the view state.
 */
fun Finish.toViewState(): OneHeaderViewState = OneHeaderViewState(title)

/**
 * Takes notStartedTitle rather than a plain title, unlike the Finish mapping above.
 */
fun NotStarted.toViewState(): OneHeaderViewState = OneHeaderViewState(notStartedTitle)

fun Over.toViewState(): OneHeaderViewState = OneHeaderViewState(overTitle)

fun CheckLotteryStatusResult.toViewState(): CheckStatusViewState = CheckStatusViewState(lotteryStatus)
